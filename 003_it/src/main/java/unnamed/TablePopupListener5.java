/*
 * Shows the positions panel's multiple-selection menu on a popup trigger, after first adjusting
 * the row selection and the exercise item. All three mouse callbacks are checked because the popup
 * trigger may arrive on press, release or click. With a single row, rows of Type F get no menu,
 * and exercise is enabled only for some option rows. With several rows, F rows are dropped from
 * the selection and exercise is disabled.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TablePopupListener5 extends MouseAdapter
{

	final PositionsPanel	panel;

	TablePopupListener5(PositionsPanel portfolioview)
	{
		super();
		panel = portfolioview;
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if(e.isPopupTrigger())
			showPopup(e);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if(e.isPopupTrigger())
			showPopup(e);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if(e.isPopupTrigger())
			showPopup(e);
	}

	private void showPopup(MouseEvent e)
	{
		int columnModelRowIndecies[] = panel.myGTable.getSelectedRows();
		// No menu appears when nothing is selected, even if the click lands on a row.
		if(columnModelRowIndecies == null || columnModelRowIndecies.length == 0)
			return;
		KeyedTableModel tableModel = panel.myGTable.getModel();
		// rowAtPoint gives -1 below the last row. In that case the existing selection is kept as
		// it is.
		int rowClicked = panel.myGTable.rowAtPoint(e.getPoint());
		boolean same = false;
		for(int i = 0; i < columnModelRowIndecies.length; i++)
			if(columnModelRowIndecies[i] == rowClicked)
			{
				same = true;
				break;
			}

		// a click outside the current selection selects only the clicked row
		if(!same && rowClicked >= 0)
		{
			columnModelRowIndecies = (new int[] {
				rowClicked
			});
			panel.myGTable.clearSelection();
		}
		if(columnModelRowIndecies.length == 1)
		{
			Map rowMap = tableModel.getRow(panel.myGTable.getRowController().toModelRow(columnModelRowIndecies[0]));
			if("F".equals((String)rowMap.get("Type")))
				return;
			String accountType = (String)rowMap.get("AccountType");
			String currentLongStr = (String)rowMap.get("CurrentLong");
			String currentShortStr = (String)rowMap.get("CurrentShort");
			long currentLong = 0L;
			long currentShort = 0L;
			// Missing counts stay 0. If CurrentLong is not numeric, parsing stops there, so
			// CurrentShort also stays 0.
			try
			{
				if(currentLongStr != null)
					currentLong = Long.parseLong(currentLongStr);
				if(currentShortStr != null)
					currentShort = Long.parseLong(currentShortStr);
			}
			catch(NumberFormatException ex) { }
			boolean enabledExercise = false;
			Object productType = rowMap.get("ProductType");
			// ProductType must be present, because a null value throws NullPointerException here.
			if(productType.equals("O"))
			{
				String marketId = (String)rowMap.get("MarketId");
				String symbol = (String)rowMap.get("Symbol");
				ClearingDataStore cds = ClearingDataStore.getInstance();
				ContractRecord cr = cds.getInstrument(marketId, symbol, (String)rowMap.get("ProductType"));
				// Transfer state E disables exercise, and A allows it subject to the position
				// check. Any other state, or a contract that is not found, leaves it disabled.
				if(cr != null && "E".equals(cr.getTransferState()))
					enabledExercise = false;
				else
				if(cr != null && "A".equals(cr.getTransferState()))
				{
					// For account type P the net position must be positive: long 5 and short 3
					// gives 2, which enables exercise. For C only the long count matters, so long
					// 5 and short 9 still enables it.
					if("P".equals(accountType) && currentLong - currentShort > 0L)
						enabledExercise = true;
					if("C".equals(accountType) && currentLong > 0L)
						enabledExercise = true;
				}
			}
			panel.exerciseRequestMenuItem.setEnabled(enabledExercise);
		} else
		{
			List tmp = new ArrayList();
			for(int i = 0; i < columnModelRowIndecies.length; i++)
			{
				// Selected indices are view rows, so each one is mapped to its model row before
				// its Type is read.
				int modelRowIndex = panel.myGTable.getRowController().toModelRow(columnModelRowIndecies[i]);
				Map map = tableModel.getRow(modelRowIndex);
				if(!"F".equals((String)map.get("Type")))
					tmp.add(Integer.valueOf(columnModelRowIndecies[i]));
			}

			if(tmp.size() == 0)
				return;
			// Several rows were selected, so the exercise item is disabled even when only one
			// row is left after filtering.
			if(tmp.size() > 0)
				panel.exerciseRequestMenuItem.setEnabled(false);
			columnModelRowIndecies = new int[tmp.size()];
			for(int i = 0; i < tmp.size(); i++)
				columnModelRowIndecies[i] = ((Integer)tmp.get(i)).intValue();

		}
		// The final row list is reselected from scratch, so the visible selection matches the rows
		// kept above, with any F rows removed.
		panel.myGTable.clearSelection();
		panel.myGTable.clearSelectionModel();
		for(int i = 0; i < columnModelRowIndecies.length; i++)
			panel.myGTable.addRowSelectionInterval(columnModelRowIndecies[i], columnModelRowIndecies[i]);

		panel.multipleSelectionPopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

}
