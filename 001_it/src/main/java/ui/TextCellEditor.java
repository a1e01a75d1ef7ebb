package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import unnamed.ParticipantModel;

/**
 * Oggetto con cui viene editata una cella della relativa tabella proprietà
 */
class TextCellEditor extends DefaultCellEditor {

    final CheckerTable owner;

    /** Valore preecedentemente in cella */
    private String oldValue;

    final PropertiesPanel propsPanel;

    /**
     * @param aParent Tabella genitrice
     * @param anEditor Componente da usare come editor
     * @param panel Pannello delle proprietà
     */
    TextCellEditor(final CheckerTable aParent, final JTextField anEditor, final PropertiesPanel panel) {
        super(anEditor);
        owner = aParent;
        propsPanel = panel;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value, final boolean isSelected, final int row, final int column) {
        // The previous text is kept so the edit can be reverted and the editor can find the object
        // by its old name.
        oldValue = (String) value;
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * Aggiorna il modello della proprietà "nome" dell'oggetto con quello inserito nel componente
     * @return TRUE ed esclusivamente in quanto nessun controllo è necessario
     */
    @Override
    public boolean stopCellEditing() {
        super.stopCellEditing();
        // The name is always read from row 0, column 1, after the superclass has committed the
        // text.
        String name = (String) (((DefaultTableModel) owner.getModel()).getValueAt(0, 1));
        applyName(owner.checker, name, oldValue, true);
        name = null;
        return true;
    }

    /**
     * Metodo effettivo di cambio del nome
     */
    final void applyName(final ParticipantModel checker, final String name, final String oldName, final boolean updateUndo) {
        if (updateUndo) {
            owner.propsUI.undo();
        }
        // Surrounding spaces are trimmed before storing; a null name is stored as null.
        checker.getRelation().setName((name != null) ? name.trim() : null);
        // The old name is passed so the editor can find the entry that is being renamed.
        propsPanel.getEditor().applyRenameTo(checker, oldName);
        owner.getSelectionModel().setSelectionInterval(0, 0);
        if (updateUndo) {
            // The untrimmed name is recorded, so a redo applies it again through this method and
            // trims it again.
            NameUndoEdit ue = new NameUndoEdit(this, checker, name, oldName);
            owner.propsUI.postEdit(ue);
            ue = null;
        }
        if (updateUndo) {
            owner.propsUI.redo();
        }
    }
}
