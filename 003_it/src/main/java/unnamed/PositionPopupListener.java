package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Platforms differ on whether the popup trigger fires on press or on release, so all three mouse
 * events are checked.
 */
class PositionPopupListener extends MouseAdapter 
{
	final TransferPositionsPanel owner;

	PositionPopupListener(TransferPositionsPanel nc) {
		owner = nc;
	}

	@Override
	public void mouseReleased(MouseEvent e) 
	{
		if (e.isPopupTrigger())
			showPopupMenu(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) 
	{
		if (e.isPopupTrigger() )
			showPopupMenu(e);
	}

	@Override
	public void mousePressed(MouseEvent e) 
	{
		if (e.isPopupTrigger() )
			showPopupMenu(e);
	}

	private void showPopupMenu(MouseEvent e) 
	{
		// active only for today's marketDate
		if (!ClearingConstants.today.equals(owner.getDate()))
			return;
		
		int [] xA=owner.myGTable.getSelectedRows();

		if (xA==null || xA.length==0)
			return;
		
		String today = owner.dateFormat.format(ClearingConstants.today);
		
		// detects if the mouse click (if any) is on a row which is among the selected ones;
		// handles the case it is outside it
		int row = owner.myGTable.rowAtPoint(e.getPoint());
		boolean myFlag = row < 0;
		for (int i = 0; i < xA.length && !myFlag; i++) 
			if (xA[i] == row)
				myFlag = true;
		
		if (!myFlag) 
		{
			xA = new int[] {row};
			owner.myGTable.clearSelection();			
		}
						
		List xAVect = new ArrayList();

		// For any selected row computes the equivalent row in the RowMap...
		for (int h = 0; h < xA.length; h++) 
		{
			xAVect.add(h, Integer.valueOf(owner.myGTable.getRowController().toModelRow(xA[h])));
			owner.myGTable.addRowSelectionInterval(xA[h], xA[h]);
		}
		KeyedTableModel model = (KeyedTableModel) owner.myGTable.getModel();		

		// checks whether the row(s) to be deleted have been entered today
		java.util.Map map = model.getRow(owner.myGTable.getRowController().toModelRow(xA[0]));
		// The decision is based on the first row's TransferDate. Delete can be enabled only when
		// that date is today and at least one row is in state "H".
		if (((String)map.get("TransferDate")).equals(today))
		{
			// the delete item is enabled only if any of the rows is in state "H"
			owner.deleteMenuItem.setEnabled(false);
			for (int i = 0; i < xA.length ; i++)
			{
				map = model.getRow(owner.myGTable.getRowController().toModelRow(xA[i]));
				if (((String)map.get("TransferState")).equals("H"))
				{
					owner.deleteMenuItem.setEnabled(true);
					break;
				}
			}
		}
		else
			owner.deleteMenuItem.setEnabled(false);

		
		owner.multipleSelectionPopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

}
