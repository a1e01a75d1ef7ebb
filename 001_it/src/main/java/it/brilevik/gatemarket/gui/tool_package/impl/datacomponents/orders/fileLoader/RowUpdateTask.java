package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

/**
 * Repaints a row of the dialog table.
 */
class RowUpdateTask implements Runnable
{
    final FileOrderDialog dialog;

    final String                 rowKey;

    /** 
     * Constructor.
     * 
     * @param dialog the dialog holding the table
     * @param rowKey the key of the row to repaint
     */
    RowUpdateTask(
        FileOrderDialog dialog,
        String rowKey)
    {
        this.dialog = dialog;
        this.rowKey = rowKey;
    }

    public void run()
    {
        // Skips the repaint while the dialog has no table, so the task never fails on a null
        // gTable.
        if (dialog.gTable != null)
        {
            dialog.gTable.repaintRow(rowKey);
        }
    }
}
