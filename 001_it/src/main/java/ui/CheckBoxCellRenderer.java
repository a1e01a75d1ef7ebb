/*
 * Draws a table cell as a checkbox ticked by the cell's Boolean value. The default renderer still
 * runs so the cell gets its selection and focus background.
 */
package ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CheckBoxCellRenderer extends DefaultTableCellRenderer {

	private JPanel panel;
	private JCheckBox chkBox = new JCheckBox() {
		@Override
		public void paint(Graphics g) {
			super.paint(g);
		}
	};

	public static Insets ins = new Insets(0, 5, 0, 0);

	public CheckBoxCellRenderer() {
		super();

		// Opaque so the background copied in each render call is actually painted behind the box.
		this.chkBox.setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, col);

		// The cast unboxes the value, so a null cell throws NullPointerException and any
		// non-Boolean throws ClassCastException.
		chkBox.setSelected((Boolean) value);

		// The superclass call above set this renderer's background for selected or unselected
		// rows, and copying it keeps the checkbox in step with the row colour.
		chkBox.setBackground(getBackground());

		// The one checkbox is reused for every cell, so each call must reset its state fully.
		return chkBox;
	}
}
