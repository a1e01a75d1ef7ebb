/*
 * Handles the delete action of a TransferPositionsPanel. It reads the table's selected view rows,
 * fetches each row's map from the KeyedTableModel, and shows those maps in the panel's cancel
 * dialog.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

class DeletePositionListener implements ActionListener {
	final TransferPositionsPanel owner;

	DeletePositionListener(TransferPositionsPanel owner) 
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		int xA[] = owner.myGTable.getSelectedRows();
		List vectorOfRowMap = new ArrayList();
		List List = new ArrayList();

		// For any selected row computes the equivalent row in the RowMap...
		for (int h = 0; h < xA.length; h++) 
		{
			List.add(h, Integer.valueOf(owner.myGTable.getRowController().toModelRow(xA[h])));
			owner.myGTable.addRowSelectionInterval(xA[h], xA[h]);
		}

		// Adds the individual selected record to vectorOfRowMap.
		KeyedTableModel model = (KeyedTableModel) owner.myGTable.getModel();
		for (int i = 0; i < xA.length; i++) 
		{
			// getSelectedRows gives view indices, which can differ from model indices once the
			// table is sorted, so each index goes through toModelRow before getRow.
			vectorOfRowMap.add(model.getRow(owner.myGTable.getRowController().toModelRow(xA[i])));
		}
		
		// The dialog is built on the first action and kept in the panel, so later actions reuse it
		// and only replace its items. showCancelResult sends outcomes to this same instance.
		if (owner.cancelPositionsDialog == null)
			owner.cancelPositionsDialog = new MultipleSelectionDialog5(owner.getToolFrame().getFrame(), 
					ResourceBundleRegistry.getString(owner.getToolFrame().getContext().getToolUnit().getToolId(), "CANCEL_POSITION_TRANSFER"), 
					true, owner.getToolFrame().getContext());		
		owner.cancelPositionsDialog.setItems(vectorOfRowMap);		
		owner.cancelPositionsDialog.setLocationRelativeTo(owner.getToolFrame().getFrame());
		owner.cancelPositionsDialog.setVisible(true);
	}
}
