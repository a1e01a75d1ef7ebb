/*
 * Plain action listener with no label or key binding that calls the report panel's notifyListener
 * on every action event it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener2 implements ActionListener {

	final TransactionReportPanel reportPanel;

	CancelActionListener2(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		reportPanel.notifyListener();
	}
}
