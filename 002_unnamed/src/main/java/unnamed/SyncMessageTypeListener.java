/*
 * Action listener that copies the item selected in the panel's reportType combo box into
 * DT_Message_Type after each action event, keeping both selections aligned.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncMessageTypeListener implements ActionListener {

	final TransactionReportPanel reportPanel;

	SyncMessageTypeListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		reportPanel.DT_Message_Type.setSelectedItem(reportPanel.reportType.getSelectedItem());
	}
}
