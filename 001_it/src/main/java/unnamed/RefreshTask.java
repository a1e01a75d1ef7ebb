/*
 * Runnable wrapper that calls the controller's refresh each time it is run.
 */
package unnamed;

class RefreshTask implements Runnable
{
    final HandoverController owner;

    RefreshTask(HandoverController owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.refresh();
    }
}
