package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.ParticipantModel;

/**
 * Impostazioni dell'editor celle della relativa tabella proprietà
 */
class RelationCellEditor extends InquireData {

    final CheckerTable owner;

    /** Valore preecedentemente in cella */
    private RelationDef oldRel;

    final PropertiesPanel propsPanel;

    /**
     * @param aParent Tabella genitrice
     * @param anEditor Componente da usare come editor
     * @param aFrame Riferimentamento della finestra da cui viene invocato l'editor(se modale)
     * @param panel Pannello delle proprietà
     */
    RelationCellEditor(final CheckerTable aParent, final JTable anEditor, final JFrame aFrame, final PropertiesPanel panel) {
        super(anEditor, aFrame);
        owner = aParent;
        propsPanel = panel;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value, final boolean isSelected, final int row, final int column) {
        // The cell value is kept as a Relation before editing starts, so the undo entry can
        // restore it once editing stops.
        oldRel = (RelationDef) value;
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * Applica la relazione presente in tabella al controllo e registra l'annullamento
     * @return Sempre true
     */
    @Override
    public boolean stopCellEditing() {
        super.stopCellEditing();
        // The relation is always read from row 1, column 1 of the model, whichever cell was
        // edited, and only after the superclass has committed the editor value.
        RelationDef rel = (RelationDef) (((DefaultTableModel) owner.getModel()).getValueAt(1, 1));
        applyRelation(owner.checker, rel, oldRel, true);
        rel = null;

        return true;
    }

    /**
     * Imposta origine e destinazione della relazione nella definizione del controllo e, se richiesto, registra l'annullamento
     */
    final void applyRelation(final ParticipantModel checker, final RelationDef rel, final RelationDef oldRel, final boolean updateUndo) {
        // The undo here and the redo at the end wrap the change in the properties undo history, so
        // the new edit is posted between the two calls.
        if (updateUndo) {
            owner.propsUI.undo();
        }
        // A null relation clears only the source; the target keeps its previous value.
        if (rel == null) {
            checker.getRelation().setItem(null);
        } else {
            checker.getRelation().setItem(rel.getItem());
            checker.getRelation().setKeyValues(rel.getKeyValues());
        }
        propsPanel.getEditor().applyRenameTo(checker, checker.getName());
        // Row 1 is reselected so the relation row stays highlighted after the editor refresh.
        owner.getSelectionModel().setSelectionInterval(1, 1);
        if (updateUndo) {
            RelationUndoableEdit ue = new RelationUndoableEdit(this, checker, rel, oldRel);
            owner.propsUI.postEdit(ue);
            ue = null;
        }
        if (updateUndo) {
            owner.propsUI.redo();
        }
    }
}
