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


        // The checkbox must be opaque, or the background set while editing would not be painted.
        jcheckbox.setOpaque(true);
    }

    @Override
    public Component getTableCellEditorComponent(JTable jtable, Object obj, boolean flag, int i, int j) {
        Component delegateComponent = super.getTableCellEditorComponent(jtable, obj, flag, i, j);

        // use the renderer's background so the editor matches the cell
        Component cellRendererComp = jtable.getCellRenderer(i, j).getTableCellRendererComponent(jtable, obj, flag, true, i, j);
        Color coloreCelleChiaro = cellRendererComp.getBackground();
        delegateComponent.setBackground(coloreCelleChiaro);
        return delegateComponent;


    }
}
