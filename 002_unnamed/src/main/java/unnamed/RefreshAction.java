/*
 * Swing action, labelled by its constructor string, that calls the report panel's saveOrSubmit
 * whenever it is triggered.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction {

	final TransactionReportPanel reportPanel;

	RefreshAction(TransactionReportPanel reportPanel, String s) {

		super(s);
		this.reportPanel= reportPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		reportPanel.saveOrSubmit();
	}
}
