/*
 * Sends each grouping check box click to NumberFormatPanel.onGroupingChanged, which reads the box
 * from the event source.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupingActionListener
	implements ActionListener {
	final NumberFormatPanel owner;

	GroupingActionListener(NumberFormatPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onGroupingChanged(e);
	}
}
