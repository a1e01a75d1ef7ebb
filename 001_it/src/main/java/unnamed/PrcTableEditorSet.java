package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.EventObject;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;

/**
 * A part of a pricing snap view's table: its cells are edited through the view's point cell
 * handler, and not while the view waits for the answers to what it sent.
 */
public class PrcTableEditorSet extends GTable implements CellEditHandler {
    private PrcEtfFrame toolFrame;
    private Bindings bindings;
    private PointCellHandler pointCellHandler;

    public PrcTableEditorSet(TableModel model, ContainerSettings settings, TextSettings textSettings) {
        super(model, settings, textSettings);
    }

    public void setToolFrame(PrcEtfFrame toolFrame) {
        this.toolFrame = toolFrame;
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

    public boolean editCellAt(int row, int column, EventObject e) {
        if (toolFrame == null || bindings == null || pointCellHandler == null || toolFrame.disableOps.booleanValue()) {
            return false;
        }
        return pointCellHandler.handleEdit(row, column, this, e);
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
