/*
 * Runnable that asks the presenter to refresh, so that the refresh can be queued and run later.
 */
package unnamed;

class RefreshInvoker implements Runnable
{

    public void run()
    {
        presenter.refresh();
    }

    final  InstrumentFilterPresenter presenter;

    RefreshInvoker(InstrumentFilterPresenter instrumentFilterPresenter)
    {
        
        presenter = instrumentFilterPresenter;
    }
}
