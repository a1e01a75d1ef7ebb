package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaKeyValueInstance;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Il particolare editing che sta dentro alla tabella
 */
class RowsUndoableEdit extends AbstractUndoableEdit {

    /**
     * L'istanza corrente, necessaria per l'annullamento
     */
    MetaKeyValueInstance eMetaKeyValueInstance;

    /**
     * Seleziona queste righe per precedente
     */
    int[] eOldRs;

    /**
     * Righe della tabella prima della modifica
     */
    List eOldRowValues;

    /**
     * Seleziona queste righe per attuale
     */
    int[] rows;

    /**
     * Righe della tabella attuale
     */
    List eRowValues;

    /**
     * L'istanza corrente, necessaria per l'annullamento
     */
    final MetaKeyValueInstance aMetaKeyValueInstance;

    /**
     * Seleziona queste righe per precedente
     */
    final int[] anOldRs;

    /**
     * Righe della tabella prima della modifica (originale)
     */
    final List anOldRowValues;

    /**
     * Seleziona queste righe per nuovo
     */
    final int[] aNewRows;

    /**
     * Righe della tabella dopo la modifica (originale)
     */
    final List aNewRowValues;

    final MetaKeyValueTable owner;

    RowsUndoableEdit(final MetaKeyValueTable aParent, final MetaKeyValueInstance aMetaKeyValueInstance, final int[] anOldRs, final List anOldRowValues,
            final int[] aNewRows, final List aNewRowValues) {

        super();
        owner = aParent;
        this.aMetaKeyValueInstance = aMetaKeyValueInstance;
        this.anOldRs = anOldRs;
        this.anOldRowValues = anOldRowValues;
        this.aNewRows = aNewRows;
        this.aNewRowValues = aNewRowValues;

        this.eMetaKeyValueInstance = this.aMetaKeyValueInstance;
        this.eOldRs = this.anOldRs;
        this.eOldRowValues = this.anOldRowValues;
        // The lists and arrays are stored by reference, not copied, so the caller must not change
        // them afterwards.
        this.rows = this.aNewRows;
        this.eRowValues = this.aNewRowValues;
    }

    @Override
    public void redo() {
        ((InstanceEditor) owner.metaTypeInstanceTab).refreshValues();
        super.redo();
        // The instance and the table are both updated, so that model and view stay in step.
        aMetaKeyValueInstance.setRows(eRowValues);
        ((RowTable) owner.table).setRows(eRowValues);
        // The selection covers the first to the last recorded row as one contiguous interval, for
        // example rows {2, 5} select rows 2 to 5; an empty array leaves the selection unchanged.
        if (rows.length > 0) {
            owner.table.getSelectionModel().setSelectionInterval(rows[0], rows[rows.length - 1]);
        }
    }

    @Override
    public void undo() {
        ((InstanceEditor) owner.metaTypeInstanceTab).refreshValues();
        super.undo();
        aMetaKeyValueInstance.setRows(eOldRowValues);
        ((RowTable) owner.table).setRows(eOldRowValues);
        if (eOldRs.length > 0) {
            owner.table.getSelectionModel().setSelectionInterval(eOldRs[0], eOldRs[eOldRs.length - 1]);
        }
    }
}
