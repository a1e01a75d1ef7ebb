/*
 * Confirms a batch of transfers: on an action it shows the panel's progress display, submits one
 * confirmation per selected row through the panel's tool cast to PositionsTool, then disables the
 * panel's OK button.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.positions.PositionsTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmTransferListener implements ActionListener {

	final KeyedTableModel tableModels[];
	final PositionTransferPanel panel;

	ConfirmTransferListener( PositionTransferPanel a_panel, KeyedTableModel a_tableModels[] )
		{
		this.panel = a_panel ;
		this.tableModels = a_tableModels ;
		}


	@Override
	public void actionPerformed(ActionEvent e) {
        panel.showProgress();
        // Index i serves both as the row of the first table model and as the call's row argument,
        // which assumes loadRows added the selected rows to that model in list order.
        for( int i = 0 ; i < panel.selectedRows.size() ; i ++ )
			((PositionsTool) panel.tool).submitTransferPositionConfirm("C", "", "R", "", (String) tableModels[0].getValueAt( tableModels[0].getRowKey(i), "RequestKey"), "1", "", i, true );
        panel.okButton.setEnabled(false);
	}

}
