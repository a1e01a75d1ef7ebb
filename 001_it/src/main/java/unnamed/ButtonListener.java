package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * Mouse listener of a BsbCellEditor's editing panel and its buttons: when the mouse leaves the
 * panel, the edit ends and the cell shows its renderer again.
 */
class ButtonListener extends MouseAdapter
{
    final BsbCellEditor editor;
    final GTable table;

    ButtonListener(BsbCellEditor editor, GTable table)
    {
        this.editor = editor;
        this.table = table;
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        // Moving from the panel onto one of its buttons is not leaving it.
        Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), editor.buttonEditor);
        if(!editor.buttonEditor.contains(p) && table.getCellEditor() == editor)
            editor.finishEditing(table);
    }
}
