/*
 * Action listener that works opposite to SyncMessageTypeListener, copying the selected
 * DT_Message_Type item back into the panel's reportType combo box on each action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncReportTypeListener implements ActionListener {

	final TransactionReportPanel reportPanel;

	SyncReportTypeListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		reportPanel.reportType.setSelectedItem(reportPanel.DT_Message_Type.getSelectedItem());
	}
}
