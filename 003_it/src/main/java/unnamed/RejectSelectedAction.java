/*
 * Opens the reject dialog for the rows selected in the received trades table. It turns each
 * selected view row into its model row, gathers those row maps, and hands them to one dialog kept
 * on the panel, which is then shown over the tool frame. The dialog is built only on first use, so
 * its title comes from the first trade selected then; later calls only swap its trades.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class RejectSelectedAction implements ActionListener {

	final TransferPanelOwner parentPanel;
	final ReceivedTradesPanel tablePanel;

	RejectSelectedAction(final ReceivedTradesPanel tablePanel, final TransferPanelOwner parentPanel) {
		this.tablePanel = tablePanel;
		this.parentPanel = parentPanel;

	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		final int[] first = tablePanel.myGTable.getSelectedRows();
		final List second = new ArrayList();
		for (int i = 0; i < first.length; i++) {
			second.add(i, Integer.valueOf(tablePanel.myGTable.getRowController().toModelRow(first[i])));
			tablePanel.myGTable.addRowSelectionInterval(first[i], first[i]);
		}
		final KeyedTableModel ktmOrdiniOggi = tablePanel.myGTable.getModel();
		final List tradesList = new ArrayList();
		for (int i = 0; i < first.length; i++) {
			// Selected indices are view positions, so each is converted through the row controller
			// before reading the model row.
			final Map row = ktmOrdiniOggi.getRow(tablePanel.myGTable.getRowController().toModelRow(first[i]));
			tradesList.add(row);
		}
		// The dialog is created once, titled after the contract date of the first selected trade
		if (tablePanel.mulRecCancDialog == null) {
			Date d = null;
			// With an empty selection there is no trade to take the date from, so nothing is done.
			if (tradesList.isEmpty()) {
				return;
			}
			final String sDate = (String) ((Map) tradesList.get(0)).get("ContractDate");
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			try {
				// A null or unparsable ContractDate leaves d null, which sends the title to the
				// transfer wording below.
				d = sDate == null ? null : sdf.parse(sDate);
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			String dialogTtitle;
			// Date.equals needs an exact millisecond match; the parsed value is midnight of that
			// day.
			if (ClearingConstants.today.equals(d)) {
				dialogTtitle = ResourceBundleRegistry.getString(tablePanel.getToolFrame().getContext().getToolUnit().getToolId(), "REJECT_DIALOG_TITLE_INT");
			} else {
				dialogTtitle = ResourceBundleRegistry.getString(tablePanel.getToolFrame().getContext().getToolUnit().getToolId(), "REJECT_TRADE_TRANSFER");
			}
			// The dialog takes the panel's chosen date, not the trade's contract date.
			tablePanel.mulRecCancDialog = new MultipleSelectionDialog3(tablePanel.getToolFrame(),
			        dialogTtitle, true, tablePanel.getToolFrame().getContext(), tablePanel.getDate());
		}
		tablePanel.mulRecCancDialog.setTrades(tradesList);
		tablePanel.mulRecCancDialog
		        .setLocationRelativeTo(tablePanel.getToolFrame().getFrame());
		tablePanel.mulRecCancDialog.setVisible(true);

	}
}
