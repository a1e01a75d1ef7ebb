/*
 * Renders every log table cell with alignment by column and colours by level and row parity.
 * Colours are looked up from UI resources once per renderer. Each call reads the row's level from
 * model column 4 and compares it with the Error label in LogPanel. One renderer instance is reused
 * for every cell, so its alignment, colours and error flag are set afresh on each call.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import unnamed.UIResources;

class LogCellRenderer extends DefaultTableCellRenderer {
    Color oddCellBackground = UIResources.getColor("Table.oddCellBackground");
    Color evenCellBackground = UIResources.getColor("Table.evenCellBackground");
    Color selectedCellBackground = UIResources.getColor("Table.selectedCellBackground");
    Color selectedCellForeground = UIResources.getColor("Table.selectedCellForeground");
    Color cyanEven = UIResources.getColor("Table.cyanEven");
    Color cyanOdd = UIResources.getColor("Table.cyanOdd");
    Color cellForeground = UIResources.getColor("Table.cellForeground");
    Color greenEven ;
    Color greenOdd = UIResources.getColor("Table.greenOdd");
    String type;
    boolean error;
    final LogPanel logPanel;

    public LogCellRenderer(LogPanel logPanel) {
        this.logPanel = logPanel;
        greenEven = UIResources.getColor("Table.greenEven");
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Model column 4 holds the level label; the view row is used directly as the model row,
        // which holds since LogPanel sets no row sorter.
        type = (String) table.getModel().getValueAt(row, 4);
        int c = table.convertColumnIndexToModel(column);
        error = type.equals(LogPanel.msgLevel[LogPanel.ERROR.intValue()]);

        // Model columns 0 to 2 (Index, Date, Time) align right, 4 (Type) is centred, and 3 and 5
        // (Source, Message) align left.
        if (c <= 2)
            setHorizontalAlignment(SwingConstants.RIGHT);
        else if (c == 4)
            setHorizontalAlignment(SwingConstants.CENTER);
        else
            setHorizontalAlignment(SwingConstants.LEFT);

        setValue(value);

        // Error rows get cyan stripes, e.g. row 3 gives 3 % 2 = 1 and takes cyanOdd; a selection
        // below still overrides them, while other rows take the plain stripes.
        if (error) {
            setForeground(cellForeground);
            if (row % 2 == 0)
                setBackground(cyanEven);
            else
                setBackground(cyanOdd);
        }

        if (isSelected) {
            setForeground(selectedCellForeground);
            setBackground(selectedCellBackground);
        }

        else if (!error) {
            setForeground(cellForeground);
            if (row % 2 == 0)
                setBackground(evenCellBackground);
            else
                setBackground(oddCellBackground);
        }

        return this;
    }
}
