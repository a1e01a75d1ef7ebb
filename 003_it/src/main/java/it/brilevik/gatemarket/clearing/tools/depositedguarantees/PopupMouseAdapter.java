/*
 * Shows the panel's popup menu on a table right-click and decides whether its bulk-modify item is
 * enabled. The trigger is checked on press, release and click because which mouse event counts as
 * the popup trigger varies by platform.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PopupMouseAdapter extends MouseAdapter {

	final DepositedGuaranteesPanel owner;

	PopupMouseAdapter(DepositedGuaranteesPanel panel){
		super();
		this.owner = panel;
	}

	@Override
	public void mouseReleased(MouseEvent e){
	    if (e.isPopupTrigger()){
	        showPopupMenu(e);
	    }
	}

	@Override
	public void mouseClicked(MouseEvent e){
	    if (e.isPopupTrigger()){
	        showPopupMenu(e);
	    }
	}

	@Override
	public void mousePressed(MouseEvent e){
	    if (e.isPopupTrigger()){
	        showPopupMenu(e);
	    }
	}

	private void showPopupMenu(MouseEvent e){
		// Does nothing when the panel built no menu.
		if (owner.popupMenu == null)
			return;
		int[] rowInts = owner.myGTable.getSelectedRows();

    	// The menu appears only when at least one row was already selected when the trigger
    	// arrived.
    	if ((rowInts!=null) && (rowInts.length!=0)){
	    	KeyedTableModel dataModel =
	    			(KeyedTableModel)owner.myGTable.getModel();

	         int clickedRow=owner.myGTable.rowAtPoint(e.getPoint());

	        boolean clickedRowSelected=false;
	        for (int i=0;i<rowInts.length;i++){
	        	if (rowInts[i]==clickedRow){
	        		clickedRowSelected=true;
	        		break;
	        	}
	        }

        	// Right-clicking a row outside the current selection replaces the selection with that
        	// row alone; clicking empty space (row -1) keeps the existing selection.
        	if (!clickedRowSelected && clickedRow!=-1){
        		int[] newRowInts = new int[1];
        		newRowInts[0]=clickedRow;
        		rowInts=newRowInts;
        		owner.myGTable.clearSelection();
        	}

	    	List<Integer> tempRowInts = new ArrayList<Integer>();
	    	for (int i=0; i<rowInts.length; i++){
	    		tempRowInts.add(i, owner.myGTable.getRowController().toModelRow(rowInts[i]));
	    		owner.myGTable.addRowSelectionInterval(rowInts[i], rowInts[i]);
	    	}

	    	// The item is enabled only if every chosen row has DepositType BD. For example, rows
	    	// of type BD and CC leave it disabled, and the loop stops at the first row that is not
	    	// BD.
	    	boolean allDepositsDB=true;
	    	for (Integer rowInt : tempRowInts) {
	        	Map<String, Object> row = dataModel.getRow(rowInt);
	        	Object depositType = row.get(DepositColumnKeys.DEPOSIT_TYPE);

	        	allDepositsDB=allDepositsDB && depositType.equals("BD");

	        	if (!allDepositsDB) break;
			}

	    	owner.modifyBulkMenuItem.setEnabled(allDepositsDB);

	        owner.popupMenu.show(e.getComponent(), e.getX(), e.getY());
    	}
	}
}
