/*
 * Handles presses of the size buttons on an order entry panel. The clear button empties the size
 * field. Any other button's label is read as a number of ticks: it is multiplied by the sizeTick
 * value, and the product is added to the current size. The decimal places of the tick set the
 * precision of both steps.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class SizeButtonListener2 implements ActionListener {
	final OrderEntryPanel inner;

	SizeButtonListener2(OrderEntryPanel thisPanel) {
		inner = thisPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String label = ((JButton) e.getSource()).getText();
		if (label.equals(inner.CLEAR_ACTION)) {
			inner.size.setText("");
			return;
		}
		try {
			String currentTick = inner.sizeTick.getText();
			// An empty tick counts as 1 and an empty size as 0, so pressing "5" on an empty form
			// gives a size of 5.
			if (currentTick == null || currentTick.length() == 0)
				currentTick = "1";
			String currentSizeString = inner.size.getText();
			if (currentSizeString == null || currentSizeString.length() == 0)
				currentSizeString = "0";
			int multiplier = NumberUtils.decimalsAfter(currentTick, '.');
			// Label "5" with tick "0.5" and size "2" adds 5 × 0.5 to 2, at the tick's decimal
			// precision.
			String sizeDelta = NumberUtils.multiply(label, currentTick, multiplier);
			String newSize = NumberUtils.add(currentSizeString, sizeDelta, multiplier);
			inner.size.setText(newSize);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			return;
		}
	}

}
