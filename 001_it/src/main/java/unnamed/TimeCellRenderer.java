package unnamed;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/** Shows a slice row's time (the end of its step) as hours and minutes. */
class TimeCellRenderer extends DefaultTableCellRenderer {
    final TimeSliceEditor editor;

    TimeCellRenderer(TimeSliceEditor editor) {
        this.editor = editor;
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Date ? TimeSliceEditor.timeOutFormat.format((Date) value) : value == null ? "" : value.toString());
    }
}
