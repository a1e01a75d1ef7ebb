/*
 * Closes the input panel's owner through closeDialog() when Cancel is pressed, without submitting
 * anything.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener3 implements ActionListener {

	final GiveUpInputPanel panel;

	CancelActionListener3( GiveUpInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.owner.closeDialog();
	}

}
