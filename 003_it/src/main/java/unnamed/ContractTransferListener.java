/*
 * Opens the contract transfers dialog for the table row the user has selected and asks for that
 * contract's trade history. It reads the row's identifying fields from the panel's keyed table
 * model. Five of them go to the tool frame's dialog, and the same five plus the ABI code go to the
 * context's history inquiry.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersToolFrame;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

class ContractTransferListener implements ActionListener {
    final ContractsPanel tablePanel;

    ContractTransferListener(final ContractsPanel tablePanel) {
        this.tablePanel = tablePanel;
    }

    public void actionPerformed(ActionEvent e) {
        String marketId;
        String contractNumber;

        // getSelectedRow gives only the first selected view index, so with several rows selected
        // only the topmost one is used.
        int rigaSelezionaCorretta = tablePanel.myGTable.getSelectedRow();

        KeyedTableModel model = tablePanel.myGTable.getModel();
        Map singola = model.getRow(tablePanel.myGTable.getRowController().convertRowViewToRowKey(rigaSelezionaCorretta));

        marketId = (String) singola.get("MarketId");
        contractNumber = (String) singola.get("ContractNumber");
        String isin = (String) singola.get("ISINCode");
        String side = (String) singola.get("Side");
        String contractdate = (String) singola.get("ContractDate");
        String abiCode = (String) singola.get("AbiCode");

        ((ContractTransfersToolFrame) tablePanel.getToolFrame()).showDialog(marketId, contractNumber, isin, side, contractdate);

        tablePanel.getToolFrame().getContext().inquireTradeHistory(marketId, contractNumber, isin, side, contractdate, abiCode);
    }
}
