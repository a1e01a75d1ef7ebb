/*
 * Action listener that copies the item selected in the panel's actionType combo box into
 * DT_Action_Type after each action event, keeping both selections aligned.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncActionTypeListener implements ActionListener {

	final TransactionReportPanel reportPanel;

	SyncActionTypeListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		reportPanel.DT_Action_Type.setSelectedItem(reportPanel.actionType.getSelectedItem());
	}
}
