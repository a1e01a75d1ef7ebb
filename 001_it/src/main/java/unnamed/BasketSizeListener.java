package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** The basket order panel's size buttons: Clear empties the size, the others add their number of units. */
class BasketSizeListener implements ActionListener {

	final BasketOrderPanel panel;

	BasketSizeListener(BasketOrderPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = ((JButton) e.getSource()).getText();
		if (cmd.equals(panel.CLEAR_ACTION)) {
			panel.size.setText("");
			return;
		}
		String qty = panel.size.getText();
		panel.size.setText(NumberParser.addScaled(qty == null || qty.length() == 0 ? "0" : qty, cmd, 0));
	}
}
