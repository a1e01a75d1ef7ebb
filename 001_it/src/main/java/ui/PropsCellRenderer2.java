/*
 * Draws a two-column properties table whose layout is fixed by row, with row 0 in bold. Column 0
 * shows plain labels. In the value column, rows 0, 1 and 4 show text, rows 2 and 3 use a checkbox
 * renderer, row 5 formats its value with the type held in row 1, and any other row stays blank.
 */
package ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import it.brilevik.gatemarket.typedef.ParamType;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import unnamed.ParamUiFactory;

class PropsCellRenderer2 extends DefaultTableCellRenderer {

	private CheckBoxCellRenderer delegateRenderer = new CheckBoxCellRenderer();
	
	public PropsCellRenderer2() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		if (row == 0) setFont(ColorScheme.fontBold);
		else setFont(ColorScheme.fontPlain);
		
		// first column
		if (column == 0) {
			setText(value == null ? null : value.toString());
			setIcon(null);
			setForeground(ColorScheme.foreNormal);

		// second column
		} else {
			if (row == 0 || row == 1 || row == 4) {
				setText(value == null ? null : value.toString());
				setIcon(null);
				setForeground(ColorScheme.foreNormal);
			}
			else if (row == 5) {
				// Row 5 relies on row 1's value cell holding a TypeDefinition. With no type the
				// cell is blank. The text is grey unless the param mode is 2.
				TypeDefinition myType = (TypeDefinition) table.getValueAt(1, 1);
				if (myType == null) {
					setIcon(null);
					setText(null);
					setForeground(ColorScheme.foreNormal);
				}
				else {
					setIcon(myType.getIcon(value));
					ParamType param = ParamUiFactory.getParamType(myType);
					setText(param == null ? null : ParamType.format(value, myType, param.getMode()));
					if (param == null) setForeground(ColorScheme.foreNormal);
					else if (param.getMode() == 2) setForeground(ColorScheme.foreNormal);
					else setForeground(ColorScheme.foreGrey);
				}
			}
			else if (row == 2 || row == 3) {
				// This returns the delegate's component, so the font set above does not apply to
				// these rows.
				return delegateRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
			else {
				setText(null);
				setIcon(null);
				setForeground(ColorScheme.foreNormal);
			}
		}
		
		return this;
	}

}
