package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaRadioGroupInstance;

import it.brilevik.gatemarket.util.CodeLabel;

import javax.swing.undo.AbstractUndoableEdit;

/** The layout of a radio group customisation changed: undone, it takes the former one again. */
class RadioPairEdit extends AbstractUndoableEdit {
    private final RadioGroupCellEditor editor;
    private final MetaRadioGroupInstance instance;
    private final CodeLabel newPair;
    private final CodeLabel oldPair;

    RadioPairEdit(RadioGroupCellEditor editor, MetaRadioGroupInstance instance, CodeLabel newPair, CodeLabel oldPair) {
        this.editor = editor;
        this.instance = instance;
        this.newPair = newPair;
        this.oldPair = oldPair;
    }

    @Override
    public void undo() {
        super.undo();
        editor.layoutTable.setValueAt(oldPair, 2, 1);
        editor.applyRadioChange(instance, oldPair, newPair, false);
    }

    @Override
    public void redo() {
        super.redo();
        editor.layoutTable.setValueAt(newPair, 2, 1);
        editor.applyRadioChange(instance, newPair, oldPair, false);
    }
}
