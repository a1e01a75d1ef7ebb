/*
 * Links a history dialog to its controller so that closing it first runs the controller's destroy,
 * then the usual dialog cleanup.
 */
package unnamed;

import java.awt.Frame;

class TransactionHistoryDialogAdapter extends TransactionHistoryDialog {

	final TransactionHistoryController controller;

	TransactionHistoryDialogAdapter(TransactionHistoryController controller, final Frame ow, final String trxID, final String date, TableDescriptor[] columns, String tableName) {

		super(ow, trxID, date, columns, tableName);
		this.controller= controller;
	}

	@Override
	public void dispose() {

		controller.destroy();
		super.dispose();
	}

}
