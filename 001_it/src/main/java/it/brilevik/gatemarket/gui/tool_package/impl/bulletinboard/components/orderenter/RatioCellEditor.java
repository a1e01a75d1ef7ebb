/*
 * Edits a leg's ratio with a spinner. It loads the cell's AlignedCell value into the spinner and
 * wraps the spinner value back into a right-aligned AlignedCell.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

class RatioCellEditor extends DefaultCellEditor {
	JSpinner ratio;
	public RatioCellEditor () {
		super (new JTextField());
		// The spinner bounds are copied from ComboOrderTool's static limits when the editor is
		// built, so later changes to those limits leave this editor's range as it was.
		ratio = new JSpinner (new SpinnerNumberModel (ComboOrderTool.RATIO_MINIMUM_VALUE, ComboOrderTool.RATIO_MINIMUM_VALUE, ComboOrderTool.RATIO_MAXIMUN_VALUE, 1)); 
	}
	public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column) {
		// A null value leaves the spinner showing whatever the previous edit left.
		if (value != null) {
			AlignedCell val = (AlignedCell)value;
			ratio.setValue (val.obj);
		}
		return ratio;
	}
	public Object getCellEditorValue () {
		Object ret = ratio.getValue();
		return new AlignedCell (ret, ret.toString(), SwingConstants.RIGHT);
	}
}
