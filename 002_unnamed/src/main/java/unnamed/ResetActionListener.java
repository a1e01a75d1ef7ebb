package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this saves the template.
 */
class ResetActionListener implements ActionListener {

	final TransactionReportPanel reportPanel;

	ResetActionListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		reportPanel.saveTemplate();
	}
}
