package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

/**
 * Starts sending the pending orders of the dialog.
 *
 */
class ProcessingStartTask implements Runnable
{
    final FileOrderDialog dialog;

    /**
     * Create a processing task for the given dialog.
     *
     * @param dialog The dialog that holds the pending orders.
     */
    ProcessingStartTask(FileOrderDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Sends the pending orders.
     *
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        // As a Runnable, this can be handed to another thread so sendPendingOrders runs off the
        // caller's thread.
        dialog.sendPendingOrders();
    }
}
