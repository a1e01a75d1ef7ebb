/*
 * Action listener that stores a report panel reference but does nothing when an action event
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyActionListener implements ActionListener {

	final TransactionReportPanel reportPanel;

	EmptyActionListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
	}
}
