/*
 * Swing action, labelled by its constructor string, that asks the report panel to notify its
 * listener whenever the action is triggered.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {

	final TransactionReportPanel reportPanel;

	CancelAction(TransactionReportPanel reportPanel, String s) {

		super(s);
		this.reportPanel= reportPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		reportPanel.notifyListener();
	}
}
