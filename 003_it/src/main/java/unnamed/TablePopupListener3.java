package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Controller: listen for clicks that triggers a popup in the {@link ReceivedTradesPanel} table. Enable
 * menu items and show menu.
 * */
class TablePopupListener3 extends MouseAdapter {

	final ReceivedTradesPanel tablePanel;

	TablePopupListener3(final ReceivedTradesPanel tablePanel) {
		this.tablePanel = tablePanel;
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		// Which mouse event is the popup trigger depends on the platform, so press, release and
		// click are all checked.
		if (e.isPopupTrigger()) {
			showPopupMenu(e);
		}
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopupMenu(e);
		}
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopupMenu(e);
		}
	}

	private void showPopupMenu(final MouseEvent e) {
		// If the date selector has not selected today, don't open the popup
		final Date dt = tablePanel.getDate();
		// Transfers can only be confirmed or rejected for today, so no popup is shown for other
		// dates.
		if (!ClearingConstants.today.equals(dt)) {
			return;
		}

		// if no row has selected don't show the popup menu
		int[] first = tablePanel.myGTable.getSelectedRows();
		if ((first == null) || (first.length == 0)) {
			return;
		}

		// A popup click on a selected row keeps the current selection;
		// otherwise only the clicked row gets selected
		final int row = tablePanel.myGTable.rowAtPoint(e.getPoint());
		boolean presenteInSelezione = false;
		for (int i = 0; i < first.length; i++) {
			if (first[i] == row) {
				presenteInSelezione = true;
				break;
			}
		}
		if (!presenteInSelezione && row >= 0) {
			first = new int[1];
			first[0] = row;
			// The clicked row replaces the whole selection; clearSelection comes before the loop
			// so the loop reselects only that row.
			tablePanel.myGTable.clearSelection();
		}
		final List<Integer> second = new ArrayList<Integer>();
		for (int i = 0; i < first.length; i++) {
			second.add(i, Integer.valueOf(tablePanel.myGTable.getRowController().toModelRow(first[i])));
			tablePanel.myGTable.addRowSelectionInterval(first[i], first[i]);

		}

		final KeyedTableModel ktmOrdiniOggi = tablePanel.myGTable.getModel();
		String transferState;
		boolean oneHState = false;

		// Both items start disabled, so a popup with no H-state rows offers neither action.
		tablePanel.confirmMenuItem.setEnabled(oneHState);
		tablePanel.rejectMenuItem.setEnabled(oneHState);

		for (int i = 0; i < first.length; i++) {
			final Map row2 = ktmOrdiniOggi.getRow(tablePanel.myGTable.getRowController().toModelRow(first[i]));
			// A row with no TransferState makes equals throw here.
			transferState = (String) row2.get("TransferState");
			// se c'è uno stato H allora abilito i tasti di
			// accettazione\cancellazione
			if (transferState.equals("H")) {
				// One row in state H is enough to enable both actions for the whole selection.
				oneHState = true;
				tablePanel.confirmMenuItem.setEnabled(oneHState);
				tablePanel.rejectMenuItem.setEnabled(oneHState);
				break;
			}
		}
		tablePanel.multipleSelectionPopupMenu.show(e.getComponent(), e.getX(), e.getY());

		return;

	}
}
