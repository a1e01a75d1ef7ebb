/*
 * Action listener that forwards every action event to the report panel's submitReport, keeping
 * only the panel reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitActionListener implements ActionListener {

	final TransactionReportPanel reportPanel;

	SubmitActionListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		reportPanel.submitReport();
	}
}
