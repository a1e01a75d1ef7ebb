/*
 * Builds the table panel for a history dialog; every call returns a new TransactionTablePanel for
 * the given columns and table name.
 */
package unnamed;

public class TransactionPanelFactory {

	public static TransactionPanel create(TableDescriptor[] columns, String tableName) {

		return new TransactionTablePanel(columns, tableName);
	}
}
