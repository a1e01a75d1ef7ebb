/*
 * Shows each combo entry as the label text stored at the index given by its numeric string, so
 * "10" shows values[10]. A null or non-numeric value makes Integer.parseInt throw
 * NumberFormatException, and the cell is left blank.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class AlignmentRenderer extends DefaultListCellRenderer {
	String[] values;
	final AlignmentPanel panel;

	public AlignmentRenderer(AlignmentPanel panel, String[] values) {
		super();
		this.panel = panel;
		this.values = values;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		try {
			int alignment = Integer.parseInt((String) value);
			return super.getListCellRendererComponent(list, values[alignment], index, isSelected, cellHasFocus);
		} catch (NumberFormatException e) {
			setText("");
			return this;
		}
	}

}
