package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Clear empties the size. Any other button's text is multiplied by the size tick and applied to
 * the size.
 */
class KeypadListener implements ActionListener {
	final OrderEntryPanel2 orderPanel;

	KeypadListener(OrderEntryPanel2 order) {
		orderPanel = order;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The source must be a JButton, whose label is the command.
		String actionCommand = ((JButton) e.getSource()).getText();

		if (actionCommand.equals(orderPanel.CLEAR_ACTION)) {
			orderPanel.size.setText("");
		} else {
			try {
				// torno il tick
				String step = orderPanel.sizeTick.getText();
				// An empty tick counts as 1 and an empty size as 0. A number format error is
				// logged and the size is left unchanged.
				if (step == null || step.length() == 0)
					step = "1";
				// scelgo size
				String size = orderPanel.size.getText();
				if (size == null || size.length() == 0)
					size = "0";
				// mi calcolo il caret position su step
				int caretStepPos = NumberParser.decimalIndex(step, '.');
				// mi torno "nuovo step"
				String multistep = NumberParser.multiply(actionCommand, step, caretStepPos);
				// ritorno size calcolata su nuovo step
				orderPanel.size.setText(NumberParser.applyStep(size, multistep, caretStepPos));
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
			}
		}
	}
}
