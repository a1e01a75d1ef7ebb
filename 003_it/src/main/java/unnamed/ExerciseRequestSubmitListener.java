/*
 * On OK, sends one submitEarlyExerciseDelete call through the tool for each selected row, then
 * disables OK until setSelectedRows adds rows again. It reads each row's MarketId, AbiCode and
 * RequestKey from the shared model by position.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.exerciserequesthistory.ExerciseRequestHistoryTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import it.brilevik.gatemarket.util.Market;

/**
 * listener del tasto di conferma
 */
class ExerciseRequestSubmitListener implements ActionListener {

	/** panel della finestra */
	final ExerciseRequestHistoryPanel panel;
	final KeyedTableModel[] models;

	ExerciseRequestSubmitListener(ExerciseRequestHistoryPanel panel,KeyedTableModel models[]) {
		this.panel = panel;
		this.models=models;
	}

	/**
	 * invia la richiesta per ciascuna riga selezionata
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// showProgress is called once, before any request is sent.
		panel.showProgress();
		String marketId;
		for (int i = 0; i < panel.selectedRows.size(); i ++) {	
			String prdId=null;
			// Row i is mapped to its model key first, so rows are read in model order.
			marketId = (String)models[0].getValueAt(models[0].getRowKey(i), "MarketId");

			// When a match is found, prdId equals marketId. If the market is not among the enabled
			// products, prdId stays null and null is passed on.
			for(Object product : ClearingDataStore.getInstance().getEnabledProducts()){
				if(((Market)product).getId().equals(marketId)){
					prdId = ((Market)product).getId();
					break;
				}
			}
			((ExerciseRequestHistoryTool)panel.tool).submitEarlyExerciseDelete(prdId,
					(String)models[0].getValueAt(models[0].getRowKey(i), "AbiCode"),
					(String)models[0].getValueAt(models[0].getRowKey(i), "RequestKey"),i,
					true,ClearingConstants.format(panel.getDate()));
		}

		panel.okButton.setEnabled(false);
	}
}
