package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import java.text.Format;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * The cell editors of the quoting tool's tables: kind 0 a text field whose value must parse with
 * the field's format, kind 1 a combo box (DefaultCellEditor), which the caller fills with the
 * field's choices.
 */
public final class CellEditorFactory {

	public static final int TEXT = 0;

	public static final int COMBO = 1;

	private CellEditorFactory() {
	}

	/**
	 * An editor of a field of the format given; type is the field's type and sub-type (its
	 * TypeRegistry ids), which the format already carries.
	 */
	public static TableCellEditor createEditor(final Format format, int[] type, int kind) {
		if (kind == COMBO) {
			return new DefaultCellEditor(new JComboBox());
		}
		return new DefaultCellEditor(new JTextField()) {
			@Override
			public boolean stopCellEditing() {
				String text = ((JTextField) getComponent()).getText();
				if (format != null && text.length() != 0) {
					try {
						format.parseObject(text);
					} catch (ParseException e) {
						return false;
					}
				}
				return super.stopCellEditing();
			}
		};
	}
}
