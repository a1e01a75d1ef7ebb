/*
 * Builds the panel for history dialogs, always a TransactionTablePanel3.
 */
package unnamed;

public class TransactionPanelFactory3 {
    public static AbstractTransactionPanel create(TableDescriptor[] columns, String key) 
    {
        return new TransactionTablePanel3(columns, key);
    }
}
