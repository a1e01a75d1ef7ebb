/*
 * Opens the connection edit dialog for the selected connections row. It passes the row's column
 * "5" value and its row key to the owner frame's showDsConnDialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditConnectionListener implements ActionListener {
	final LeiConnectionsPanel panel;
	
	EditConnectionListener(final LeiConnectionsPanel panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
	  int viewRow = panel.connectionsTable.getSelectedRow();
	
	  String selTdId = (String)panel.connectionsTableModel.getRowKey(viewRow);
	  String selMarketId = (String)panel.connectionsTableModel.getValueAt(selTdId, "5");
	
	  panel.owner.showDsConnDialog(selMarketId, selTdId);
	}
}
