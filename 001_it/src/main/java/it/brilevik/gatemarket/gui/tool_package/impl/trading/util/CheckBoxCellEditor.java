/*
 * Check box editor whose component takes the background the table's own renderer would give the
 * same cell, so starting an edit does not change the cell's colour.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class CheckBoxCellEditor
        extends DefaultCellEditor {

    final TradeTableModel tableModel;

    public CheckBoxCellEditor(TradeTableModel tradeTableModel, JCheckBox jcheckbox) {
        super(jcheckbox);
        this.tableModel = tradeTableModel;


        // Opaque so the background set in getTableCellEditorComponent is actually painted.
        jcheckbox.setOpaque(true);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component delegateComponent = super.getTableCellEditorComponent(table, value, isSelected, row, column);

        // use the renderer's background so the editor matches the cell
        Component cellRendererComp = table.getCellRenderer(row, column).getTableCellRendererComponent(table, value, isSelected, true, row, column);
        // The renderer is asked with hasFocus true, so this is the colour of a focused cell.
        Color coloreCelleChiaro = cellRendererComp.getBackground();
        delegateComponent.setBackground(coloreCelleChiaro);
        return delegateComponent;


    }
}
