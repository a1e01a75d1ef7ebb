/*
 * Renderer for a two-column property table. Row 0 is drawn in bold and every other row in italic.
 * Column 0 always uses the normal colour; in column 1, row 0 is normal and all other rows are
 * grey.
 */
package ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import unnamed.FunctionDef;

class PropertyCellRenderer extends DefaultTableCellRenderer {
	
	public PropertyCellRenderer() {
	}
	
	@Override
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
			super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
			if(row==0) setFont(ColorScheme.fontBold);
			else setFont(ColorScheme.fontItalic);
			// The label column shows the value's toString and returns early, so the grey and
			// FunctionDef rules never apply to it.
			if(column==0) {
				setForeground(ColorScheme.foreNormal);
				setText(value==null? null: value.toString());
				return this;
			}
			if(row==0) setForeground(ColorScheme.foreNormal);
			else setForeground(ColorScheme.foreGrey);
			// Row 0 of column 1 must hold a FunctionDef, which is shown by its name rather than by
			// toString.
			if(row==0&&column==1) setText(value==null? null: ((FunctionDef)value).getName()); 
			else setText(value==null? null: value.toString());

			return this;
	}
		
}
