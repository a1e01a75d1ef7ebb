package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.Function;
import unnamed.FunctionDef;

/**
 * Modalità di annullamento per la modifica delle funzioni
 * @see Function
 * @see FunctionCellEditor
 */
class FunctionUndoableEdit extends AbstractUndoableEdit {

    /**
     * Riferimento a elemento da identificare per l'annullamento
     */
    Function checker;

    /**
     * Valore nella tabella distante a elemento da identificare per l'annullamento
     */
    FunctionDef eFunction;

    /**
     * Valore precedente nella tabella distante a elemento da identificare per l'annullamento
     */
    FunctionDef eOldFunction;

    /**
     * Riferimento a elemento da identificare per l'annullamento(originale)
     */
    final Function aChecker;

    /**
     * Valore nella tabella distante a elemento da identificare per l'annullamento (originale)
     */
    final FunctionDef aFunction;

    /**
     * Valore precedente nella tabella distante a elemento da identificare per l'annullamento (originale)
     */
    final FunctionDef anOldFunction;

    final FunctionCellEditor2 owner;

    FunctionUndoableEdit(final FunctionCellEditor2 aParent, final Function aChecker, final FunctionDef aFunction,
            final FunctionDef anOldFunction) {
        super();
        owner = aParent;
        // The values passed in are kept as they are, and cloned copies are used for redo and undo,
        // so later changes to the originals do not alter this history entry.
        this.aChecker = aChecker;
        this.aFunction = aFunction;
        this.anOldFunction = anOldFunction;
        checker = this.aChecker;
        // Both definitions must be non-null, since clone is called on them here.
        eFunction = (FunctionDef) this.aFunction.clone();
        eOldFunction = (FunctionDef) this.anOldFunction.clone();
    }

    @Override
    public void redo() {
        super.redo();
        // The properties view is shown for the object first, so the change applies to the panel
        // that displays it.
        owner.functionPanel.propsUI.showPropertiesFor(checker);
        // The false flag stops applyNameChange from posting another undo entry while this one is
        // being replayed.
        owner.applyNameChange(checker, eFunction, eOldFunction, false);
    }

    @Override
    public void undo() {
        super.undo();
        owner.functionPanel.propsUI.showPropertiesFor(checker);
        // Undo swaps the roles: the old definition is applied and the new one becomes the previous
        // value.
        owner.applyNameChange(checker, eOldFunction, eFunction, false);
    }
}
