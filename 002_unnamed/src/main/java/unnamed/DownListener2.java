/*
 * Passes a Down button click to the panel's current DetailMessageListener through onDown, handing
 * the panel itself to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownListener2 implements ActionListener {

	final DetailMessagePanel detailMessagePanel;

	DownListener2(DetailMessagePanel detailMessagePanel) {
		this.detailMessagePanel = detailMessagePanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		detailMessagePanel.listener.onDown(detailMessagePanel);
	}

}
