package unnamed;

/**
 * The single place that decides which panel type the history dialog uses.
 */
public class TransactionPanelFactory2
{
    /**
     * Creates the transaction panel.
     *
     * @param tableColumns  TableColumnConfig array for a table.
     * @param tableModelID                  id of the table configuration.
     * @return  an TransactionPanel2
     */
    public static TransactionPanel2 create(TableDescriptor[] tableColumns, String tableModelID)
    {
        // Always returns the table implementation.
        return new TransactionTablePanel2(tableColumns, tableModelID);
    }

}
