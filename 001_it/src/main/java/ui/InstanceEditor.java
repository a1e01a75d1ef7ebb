package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaKeyValueInstance;

import java.awt.BorderLayout;

import javax.swing.event.ListSelectionListener;

import unnamed.InstanceChecker;

/**
 * Componente per editare le istanze del meta tipo che prevedono chiave e valore. Una prima tabella che tratti dell'istanza in generale, una tabella per l'effettiva gestione del contenuto del tipo chiave=valore e dei relativi pulsanti di comando
 * @see KeyValueTable
 * @see MarketTables
 * @see MetaKeyValueTable
 */
abstract public class InstanceEditor extends MetaTypePanel {

    protected abstract MarketTables createInstanceTable();

    /**
     * Utilizzato in cui seleziona una diversa istanza
     */
    protected ListSelectionListener crossSelectionListener;

    /**
     * Tabella che tratti dell'istanza in generale
     */
    protected MarketTables instanceTable;

    /**
     * Tabella di editazione di chiave valore
     */
    protected KeyValueTable itemsButtonTable;

    /**
     * istanza di tipo 'chiave=Valore' da editare
     */
    public InstanceEditor(MetaKeyValueInstance aMetaKeyValueInstance, CustomizationsPane customs, InstanceChecker checker) {
        super(aMetaKeyValueInstance, customs, checker);

        this.instanceTable = createInstanceTable();
        this.itemsButtonTable = new KeyValueTable(this);
        this.crossSelectionListener = new FrameRefreshListener(this);
        // One listener is shared by the instance table, the key value table and the outer table,
        // so a change of selection in any of them refreshes this panel.
        this.instanceTable.getSelectionModel().addListSelectionListener(crossSelectionListener);
        this.itemsButtonTable.getSelectionModel().addListSelectionListener(crossSelectionListener);

        this.metaTypeUI.getMetaUI().getTable().getSelectionModel().addListSelectionListener(crossSelectionListener);

        this.add(instanceTable, BorderLayout.NORTH);
        this.add(itemsButtonTable.getMainComponent(), BorderLayout.CENTER);
        // refresh is called at the end of the constructor, after both tables exist, because it
        // writes into both of them.
        refresh();
    }

    /**
     * Effettua un refresh totale dei valori delle tabelle
     */
    protected void refresh() {
        // Any running cell editor is cancelled before a value is set, so a pending edit does not
        // overwrite the new value.
        if (instanceTable.getEditingRow() != -1) {
            instanceTable.getCellEditor().cancelCellEditing();
        }
        // A null or blank event subject is shown as a single space in row 0, column 1.
        instanceTable
                .setValueAt(
                        (metaTypeInstance.getListenedEventSubject() != null && metaTypeInstance.getListenedEventSubject().trim().length() != 0) ? (metaTypeInstance.getListenedEventSubject())
                                : (" "), 0, 1);
        if (instanceTable.getEditingRow() != -1) {
            instanceTable.getCellEditor().cancelCellEditing();
        }
        // Row 1, column 1 holds the default value, which must be one of the keys in the key value
        // table.
        instanceTable.setValueAt(((MetaKeyValueInstance) metaTypeInstance).getDefaultValue(), 1, 1);
        if (itemsButtonTable.getEditingRow() != -1) {
            itemsButtonTable.getCellEditor().cancelCellEditing();
        }
        itemsButtonTable.setRows(((MetaKeyValueInstance) metaTypeInstance).getRows());
    }

    public String[] getItemNames() {
        int nRows = itemsButtonTable.getModel().getRowCount();
        final String[] names = new String[nRows];
        // Column 0 of the key value table holds the keys; an empty table gives an empty array.
        for (int i = 0; i < nRows; ++i) {
            names[i] = (String) itemsButtonTable.getModel().getValueAt(i, 0);
        }
        return names;
    }

    /**
     * Annulla l'editazione di un parametro
     */
    public void cancelEditingFor(final RowTable aTable) {
        // Starting an edit in one table cancels any edit that is open in the other table.
        if (aTable.equals(instanceTable)) {
            if (itemsButtonTable.getEditingRow() != -1) {
                itemsButtonTable.getCellEditor().cancelCellEditing();
            }
        } else if (aTable.equals(itemsButtonTable)) {
            if (instanceTable.getEditingRow() != -1) {
                instanceTable.getCellEditor().cancelCellEditing();
            }
        }
    }

    /**
     * @return Tabella descrizione dell'istanza
     */
    public MarketTables getInstanceTable() {
        return this.instanceTable;
    }

    /**
     * @return Tabella di chiave e valore dell'istanza
     */
    public KeyValueTable getItemsButtonTable() {
        return this.itemsButtonTable;
    }

    @Override
    public void clear() {
        // Only the listener on the outer table is removed; the two inner tables are owned by this
        // panel.
        metaTypeUI.getMetaUI().getTable().getSelectionModel().removeListSelectionListener(crossSelectionListener);
    }

    @Override
    public void refreshValues() {
        if (instanceTable.getEditingRow() != -1) {
            instanceTable.getCellEditor().cancelCellEditing();
        }
        if (itemsButtonTable.getEditingRow() != -1) {
            itemsButtonTable.getCellEditor().cancelCellEditing();
        }
    }

    @Override
    public void commitEdits() {
        instanceTable.getSelectionModel().clearSelection();
        itemsButtonTable.getSelectionModel().clearSelection();
    }

    @Override
    public void selectRow(final int aRow) {
        String newNamedConstant = (String) (instanceTable.getValueAt(1, 1));
        // A null or empty default value is left unchanged; one that no longer matches an existing
        // key is cleared in both the model and the table.
        if (newNamedConstant != null && newNamedConstant.length() != 0) {
            // Controlla che esista un valore con la chiave dichiarata
            if (!itemsButtonTable.hasKey(newNamedConstant)) {
                ((MetaKeyValueInstance) metaTypeInstance).setDefaultValue(null); // In caso contrario annulla
                instanceTable.setValueAt(null, 1, 1);
            }
        }
    }
}
