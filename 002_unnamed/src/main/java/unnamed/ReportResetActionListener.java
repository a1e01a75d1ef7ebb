/*
 * Action listener that calls the report panel's saveTemplate on every action event; the panel
 * reference is its only state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportResetActionListener implements ActionListener {

	final TransactionReportPanel reportPanel;

	ReportResetActionListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		reportPanel.saveTemplate();
	}
}
