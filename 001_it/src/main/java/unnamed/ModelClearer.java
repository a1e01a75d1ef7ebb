/*
 * Cleanup task that drops the presenter's model and configMember references by setting both to
 * null.
 */
package unnamed;

class ModelClearer implements Runnable
{

    public void run()
    {
        presenter.model = null;
        presenter.configMember = null;
    }

    final TableController presenter;

    ModelClearer(TableController instrumentfilterpresenter)
    {
        
        presenter = instrumentfilterpresenter;
    }
}
