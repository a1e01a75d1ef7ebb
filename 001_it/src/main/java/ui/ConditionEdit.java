package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.BlockModel;

/** An event handler's condition edited in its properties: undone and redone on the handler. */
class ConditionEdit extends AbstractUndoableEdit {
    final ConditionCellEditor editor;
    final BlockModel target;
    final Condition[] newConditions;
    final int row;
    final Condition[] oldConditions;

    ConditionEdit(ConditionCellEditor editor, BlockModel target, Condition[] newConditions, int row, Condition[] oldConditions) {
        this.editor = editor;
        this.target = target;
        this.newConditions = newConditions;
        this.row = row;
        this.oldConditions = oldConditions;
    }

    @Override
    public void undo() {
        super.undo();
        apply(oldConditions);
    }

    @Override
    public void redo() {
        super.redo();
        apply(newConditions);
    }

    private void apply(Condition[] conditions) {
        editor.outer.propsUI.showPropertiesFor(target);
        editor.outer.setConditions(conditions);
        editor.outer.propsEvHnd.collectEvents();
        if (row >= 0 && row < editor.outer.getRowCount()) {
            editor.outer.getSelectionModel().setSelectionInterval(row, row);
        }
    }
}
