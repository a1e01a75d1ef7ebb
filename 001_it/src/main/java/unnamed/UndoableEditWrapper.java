package unnamed;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

/**
 * An edit of one part of the strategy editor (the structure tree, the source, the diagram, ...)
 * in the editor's own history: undone or redone, the part's own undo manager undoes or redoes it.
 */
public class UndoableEditWrapper extends AbstractUndoableEdit {

    private final UndoManager partManager;
    private final Object part;

    /** selection: the editor's selection when the edit was made */
    public UndoableEditWrapper(UndoManager partManager, Object part, Object[] selection) {
        this.partManager = partManager;
        this.part = part;
    }

    @Override
    public void undo() {
        super.undo();
        partManager.undo();
    }

    @Override
    public void redo() {
        super.redo();
        partManager.redo();
    }

    @Override
    public String getPresentationName() {
        return part.getClass().getSimpleName() + " " + partManager.getPresentationName();
    }
}
