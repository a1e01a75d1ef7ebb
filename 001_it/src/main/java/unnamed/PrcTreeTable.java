package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.util.EventObject;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;

/**
 * Tree table of the pricing tool: its size cells are edited through the frame's point cell
 * handler (read-write mode, edit keys), the tree column by its tree editor.
 */
public class PrcTreeTable extends TreeTable implements CellEditHandler {

    /** Tells which keys edit and whether the frame is in read-write mode. */
    private Bindings bindings;
    private PointCellHandler pointCellHandler;

    public PrcTreeTable(TableModel dataModel, ContainerSettings settings, TextSettings textSettings) {
        super(dataModel, settings, textSettings);
    }

    public void iniEditors(Bindings bindings) {
        this.bindings = bindings;
    }

    public void iniPointCellHandler(PointCellHandler pointCellHandler) {
        this.pointCellHandler = pointCellHandler;
    }

    public boolean superEditCellAt(int row, int column, EventObject e) {
        return super.editCellAt(row, column, e);
    }

    /** The point cell handler's columns are editable (it asks for read-write mode and an edit key), as is the tree column. */
    public boolean isCellEditable(int row, int column) {
        return super.isCellEditable(row, column) || pointCellHandler != null
            && pointCellHandler.handles(String.valueOf(getColumnModel().getColumn(column).getIdentifier()));
    }

    /** The tree column edits as a tree; the other cells go through the point cell handler. */
    public boolean editCellAt(int row, int column, EventObject e) {
        if (getColumnModel().getColumn(column).getModelIndex() == treeColumnModelIdx) {
            return super.editCellAt(row, column, e);
        }
        return bindings != null && pointCellHandler != null && pointCellHandler.handleEdit(row, column, this, e);
    }

    public void editingStopped(ChangeEvent e) {
        super.editingStopped(e);
        if (pointCellHandler != null) {
            pointCellHandler.clearPoint();
        }
    }

    public void editingCanceled(ChangeEvent e) {
        super.editingCanceled(e);
        if (pointCellHandler != null) {
            pointCellHandler.clearPoint();
        }
    }
}
