/*
 * Action listener that, on every action event, calls updateCommodityDetails on the report panel
 * given to its constructor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValidateActionListener implements ActionListener {

	final TransactionReportPanel reportPanel;

	ValidateActionListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		reportPanel.updateCommodityDetails();
	}
}
