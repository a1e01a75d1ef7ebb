package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import unnamed.RowStatusSource;

/**
 * The instance column of the monitors, clicked: a click on the alerts/errors icon of a row opens
 * or shows that instance's alerts or errors (StgyColors.handleIconClick); the cell itself is never
 * edited: its editing ends (cancelled, the row kept selected) once the click is handled, wherever
 * in the cell it fell, so the cell is drawn by its renderer again.
 */
public class AlertsErrorsEditor extends AbstractCellEditor implements TableCellEditor {

    private final StgyColors renderer;
    private final StgyMonitorToolFrame frame;
    private Object value;

    public AlertsErrorsEditor(String iconKeyPrefix, RowStatusSource alertDataStatus, RowStatusSource errDataStatus,
            RowStatusSource instancesDataStatus, boolean explicitInstancesClearButton, StgyMonitorToolFrame frame, GTable gtable) {
        this.frame = frame;
        this.renderer = new StgyColors(iconKeyPrefix, alertDataStatus, errDataStatus, instancesDataStatus,
                explicitInstancesClearButton, false, frame.getToolIdentifier(), gtable);
        this.renderer.getAlsErrsLabel().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                click(e);
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cancelCellEditing();
            }
        });
        return renderer.getTableCellRendererComponent(table, value, true, true, row, column);
    }

    public Object getCellEditorValue() {
        return value;
    }

    private void click(MouseEvent e) {
        if (value instanceof Instance) {
            renderer.handleIconClick(renderer.getAlsErrsLabel(), e.getPoint(), (Instance) value, frame);
        } else if (value instanceof SplitTable) {
            renderer.handleIconClick(renderer.getAlsErrsLabel(), e.getPoint(), (SplitTable) value, frame);
        }
    }

    public void clearMultiObserverImageIcons() {
        renderer.clearMultiObserverImageIcons();
    }
}
