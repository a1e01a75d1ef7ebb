/*
 * Passes a Cancel button click to the panel's current DetailMessageListener through onCancel,
 * handing the panel itself to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener3 implements ActionListener {

	final DetailMessagePanel detailMessagePanel;

	CancelListener3(DetailMessagePanel detailMessagePanel) {
		this.detailMessagePanel = detailMessagePanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		detailMessagePanel.listener.onCancel(detailMessagePanel);
	}

}
