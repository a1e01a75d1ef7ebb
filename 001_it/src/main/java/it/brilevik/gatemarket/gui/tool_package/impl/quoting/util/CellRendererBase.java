/*
 * Renders a table cell as a label whose background depends only on whether the cell is editable,
 * and whose text comes from an optional Format. Cells that have focus get a custom border.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CellRendererBase extends DefaultTableCellRenderer {
    /**
     * May be null, in which case the text is the value's toString, or empty for a null value.
     */
    private Format format;
    public ColorPairStyle customBorder;
    private Color evenBackground;
    private Color oddBackground;

    public CellRendererBase(Format format) {
	this.format = format;
	customBorder = new ColorPairStyle(Color.BLACK, Color.BLUE, 2);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	JLabel cellLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	String displayValue = value == null ? "" : value.toString();
	boolean editable = table.isCellEditable(row, column);
	cellLabel.getBackground();
	Color bg;
	// Non-editable cells get oddBackground and editable cells get evenBackground, whether the cell
	// is selected or not.
	if (isSelected) {
	    if (!editable) {
		bg = oddBackground;
	    } else {
		bg = evenBackground;
	    }
	} else {
	    if (!editable) {
		bg = oddBackground;
	    } else {
		bg = evenBackground;
	    }
	}
	cellLabel.setBackground(bg);
	// The format is applied to the value itself. If it throws, the label keeps the
	// text the superclass already set.
	try {
	    if (format != null) {
		displayValue = format.format(value);
	    }
	    cellLabel.setText(displayValue);
	} catch (Exception ex) {

	}
	// The superclass call has already set the default border, so unfocused cells lose customBorder
	// on the next render.
	if (hasFocus) {
	    cellLabel.setBorder(customBorder);
	}
	return cellLabel;
    }

    protected Color getRowBackground(String value) {
	return Color.WHITE;
    }
}
