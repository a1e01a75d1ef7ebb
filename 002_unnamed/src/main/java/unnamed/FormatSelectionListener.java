/*
 * Links table selection to DateFormatPanel: each change applies the selected row's pattern to the
 * owner and marks it changed.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FormatSelectionListener
	implements ListSelectionListener {
	final DateFormatPanel owner;

	FormatSelectionListener(DateFormatPanel owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		int row = owner.table.getSelectedRow();
		// -1 means no row is selected, as after clearing; nothing is applied then.
		if (row != -1) {
			String pattern = (String) owner.table.getValueAt(row, 0);

			owner.applyPattern(pattern);
			owner.changed = true;
		}
	}
}
