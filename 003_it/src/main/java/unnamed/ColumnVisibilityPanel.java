/*
 * Backs the column customization page. It mirrors the table's two column groups, 0 and 1, into
 * item lists and hands them to a lazily built ColumnListsPanel. On apply, save or reset it writes
 * the panel's lists back to the table. Each of these paths unregisters the column-model listener
 * first, so its own column changes do not trigger refreshItems, and registers it again at the end.
 * apply records each group's order once, and cancel uses that record to put lock groups and order
 * back. commit empties all working lists and rebuilds them from the table through saveState and
 * restoreState.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.SortableTableModel;

/**
 * Personalizzazione della finestra delle colonne:
 * visibilità, lock e ordine delle colonne della tabella.
 */
public class ColumnVisibilityPanel extends AbstractNamedTable {
    
    /**
     * Created only on the first getSettingsPanel call; until then restoreState has no panel to
     * update.
     */
    private ColumnListsPanel settingsPanel; 
    /**
     * Group 0 items as last rebuilt by restoreState. The sync methods test membership here and in
     * hiddenItems to tell which group an item came from.
     */
    private List visibleItems;
    /**
     * Group 0 items in getSortedRows order at the last restoreState. applyChanges compares the
     * current names against it.
     */
    private List visibleSnapshot;
    private List hiddenItems;
    private List hiddenSnapshot;
    /**
     * Group order taken at the first apply after a commit. applyChanges restores it and then drops
     * it, and commit and captureState set it to null as well.
     */
    private List originalVisibleOrder;
    private List originalHiddenOrder;
    /**
     * Used as a set of names whose keys equal their values, read by isNotHidden. restoreState adds
     * to it and only destroy clears it.
     */
    private Map hiddenNames = new HashMap();
    private TableColumnModelListener columnModelListener;
    
    public ColumnVisibilityPanel(String name, 
        TableView tableView, 
        ContainerSettings containerSettings, 
        TextSettings textSettings)
    {
        super(name, tableView, containerSettings, textSettings);
        
        visibleItems = new ColumnItemList(this);
        visibleSnapshot = new ArrayList();
        
        hiddenItems = new ArrayList();
        hiddenSnapshot = new ArrayList();
        
        columnModelListener = new ColumnModelChangeListener(this);
        // One listener instance watches both group 0 and group 1, and every bulk change removes
        // and re-adds it on both.
        tableView.addColumnListener(0, columnModelListener);
        tableView.addColumnListener(1, columnModelListener);
    }
    
    private void createSettingsPanel(
        ContainerSettings containerSettings, 
        TextSettings textSettings) 
    {
        // A second call keeps the existing panel, so all callers share the same instance.
        if (this.settingsPanel != null) {
            return;
        }
        this.settingsPanel = new ColumnListsPanel(containerSettings, textSettings);
    }
    
    /**
     * Forza il ricaricamento della lista degli elementi
     */
    final void refreshItems() {
        // With no listeners registered there is nobody to notify, so the item list is not even
        // built.
        if (this.listeners == null 
            || this.listeners.isEmpty()) 
        {
            return;
        }
        
        List result = new ArrayList();

        // .. Prima quelli visibili, mantenendone l'ordine sequenziale
        List sortedRowNames = table.getSortedRows(0);
        
        // A name counts as locked when getAllRows contains it; a null list makes every item
        // unlocked.
        List allItems = table.getAllRows();
        int size = sortedRowNames.size();
        for (int i = 0; i < size; i++) {
            String key = (String)sortedRowNames.get(i);
            boolean locked;
            
            if ((allItems == null ? 
                    false 
                    : allItems.contains(key))) 
            {
                locked = true;
            } else {
                locked = false;
            }
            ColumnItem ci = new ColumnItem(
                key, 
                true,
                locked, 
                isNotHidden(key));
            result.add(ci);
        }
        
        // Group 1 items follow all group 0 items and carry false where group 0 items carry true.
        // For example, group 0 [A, B] and group 1 [C] give the order A, B, C.
        sortedRowNames = table.getSortedRows(1);
        size = sortedRowNames.size();
        for (int i = 0; i < size; i++) {
            String key = (String)sortedRowNames.get(i);
            boolean locked;            
                locked = (allItems == null ? 
                    false 
                        : allItems.contains(key));
            ColumnItem ci = new ColumnItem(
                key, 
                false, 
                locked, 
                isNotHidden(key));
            result.add(ci);
        }
        
        notifyItemsChanged(result);
    }
    
    /**
     * Rimuove l'elemento con valore passato.
     * Se il valore non è trovato, restituisce null e non modifica la lista
     */
    private ColumnItem findAndRemove(List list, Object internalName) {
        // Linear scan by internal name; only the first match is removed.
        int index = -1;
        for (int i=0; i < list.size(); i++) {
            if (((ColumnItem)list.get(i))
                .getInternalName().equals(internalName)) {
                index = i;
                break;
            }
        }
        ColumnItem toReturn = null;
        if (index != -1) {
            toReturn = (ColumnItem)list.remove(index);
        }
        return toReturn;
    }
    
    /**
     * Applica le impostazioni, conservando l'ordine originale delle colonne
     * per un eventuale cancel.
     */
    @Override
    public void apply() {
        // per evitare chiamate inutili al listener rimuovo
        table.removeColumnListener(0, columnModelListener);
        table.removeColumnListener(1, columnModelListener);
        
        // The order is recorded only when none is held, so repeated applies keep the order from
        // before the first one for a later cancel.
        if (this.originalVisibleOrder == null) {
            this.originalVisibleOrder = table.getSortedRows(0);
        }
        if (this.originalHiddenOrder == null) {
            this.originalHiddenOrder = 
                table.getSortedRows(1);
        }
        
        
        // The settings panel's two lists drive the change: syncColumns places the first list in
        // the table and un-hides the listed items of the second.
        List first = settingsPanel.getVisibleItems();
        List second = settingsPanel.getHiddenItems();
        
        // .. prima quelle visisbili
        notifyApplied(first);
        syncColumns(first, second);
        
        // The listener is re-added only after every column change above, so refreshItems runs for
        // none of them.
        table.addColumnListener(0, columnModelListener);
        table.addColumnListener(1, columnModelListener);

        super.apply();
    }
    
    /**
     * Ripristina ordine e visibilità.
     */
    @Override
    public void cancel() {
        table.removeColumnListener(0, columnModelListener);
        table.removeColumnListener(1, columnModelListener);

        // Listeners are told of the cancel with an empty list. applyChanges then restores the
        // table and re-adds the listener removed here.
        notifyCancelled(new ArrayList());
        applyChanges();
        
        super.cancel();
    }
    
    private void applyChanges() {
        // The restore block runs only when apply recorded both orders since the last commit;
        // otherwise cancel only commits.
        if (this.originalHiddenOrder != null 
            && this.originalVisibleOrder != null) 
        {
            // Lock-group copies are reversed before any hiding or reordering takes place.
            syncLockedColumns();
            
            List visibleColumnNames = table.getFilteredRows(0);
            // per nuove colonne visibile
            for (int i = 0; i < visibleColumnNames.size(); i++) {
                String key = (String)visibleColumnNames.get(i);
                
                ColumnItem data = new ColumnItem(
                    key, 
                    true,
                    true, 
                    isNotHidden(key));
                // A name now in group 0 with no equal item in visibleSnapshot gets
                // setColumnHidden(key, false). Equality is decided by ColumnItem, built here with
                // true as the third argument.
                if (! visibleSnapshot.contains(data)) {
                    table.setColumnHidden(key, false);
                }
            }
            // per nuove colonne invisibili
            visibleColumnNames = table.getFilteredRows(1);
            for (int i = 0; i < visibleColumnNames.size(); i++) {
                String key = (String)visibleColumnNames.get(i);
                
                ColumnItem data = new ColumnItem(
                    key, 
                    false,
                    true, 
                    isNotHidden(key));
                
                if (! hiddenSnapshot.contains(data)) {
                    table.setColumnHidden(key, false);
                }
            }
            
            // per vecchie colonne visibili
            for (Iterator i = visibleSnapshot.iterator(); 
                i.hasNext(); )
            {
                // After the loops above, every name recorded in either snapshot gets
                // setColumnHidden(key, true).
                ColumnItem data = (ColumnItem)i.next();
                String key = data.getInternalName();
                table.setColumnHidden(key, true);
            }

            // per vecchie colonne invisibili
            for (Iterator i = hiddenSnapshot.iterator(); 
                i.hasNext(); )
            {
                ColumnItem data = (ColumnItem)i.next();
                String key = data.getInternalName();
                table.setColumnHidden(key, true);
            }
            
            // Moves each recorded name back into place. counter grows only on a move, so names
            // that are missing (-1) or rejected with IllegalArgumentException leave no gap. For
            // example, order [A, X, B] with X gone puts A at 0 and B at 1.
            List list = this.originalVisibleOrder;
            int counter = 0;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String rowName = (String)list.get(i);
                try {
                    // The value getColumnWidth returns is used as the column's current position in
                    // group 0.
                    int ind = table.getColumnWidth(rowName, 0);
                    if (ind == -1) {
                        continue;
                    }
                    table.moveColumn2(
                        ind,
                        counter, 0);
                    counter++;

                } catch (IllegalArgumentException ex) {
                    ;
                }
            }
            // Group 1 restarts at position 0 with the same counting rule.
            counter = 0;
            list = this.originalHiddenOrder;
            size = list.size();
            for (int i = 0; i < size; i++) {
                String rowName = (String)list.get(i);
                try {
                    
                    int ind = table.getColumnWidth(rowName, 1);
                    if (ind == -1) {
                        continue;
                    }
                    table.moveColumn2(
                        ind,
                        counter, 1);
                    counter++;

                } catch (IllegalArgumentException ex) {
                    ;
                }
            }
            // The orders are cleared and nulled, so a later cancel without a new apply skips this
            // block.
            originalHiddenOrder.clear();
            originalVisibleOrder.clear();
            originalHiddenOrder = null;

            originalVisibleOrder = null;
        }

        
        
        // commit runs whether or not a restore took place, so the working lists are rebuilt from
        // the table after every cancel.
        commit();
        table.addColumnListener(0, columnModelListener);
        table.addColumnListener(1, columnModelListener);
    }
    
    /**
     * Ricostruisce lo stato da
     * 0)lista visibili attuali
     * 1)lista visibili sequenza originale
     * 2)lista elementi visibili
     * 3)lista invisibili attuali
     * 4)lista invisibili sequenza originale
     * 5)lista elementi invisibili
     * 6)lista totale
     * Preleva i mapping da TableView
     */
    private void saveState() {
        // Fills the same eight slots as captureState, except slot 7.
        Object[] state = new Object[8];
        state[0] = table.getRowsInRange(0);
        state[1] = table.getSortedRows(0);
        state[2] = table.getRowValues(0);
        state[3] = table.getRowsInRange(1);
        state[4] = table.getSortedRows(1);
        state[5] = table.getRowValues(1);
        state[6] = table.getAllRows();

        // Slot 7 repeats the names already in hiddenNames, so restoreState keeps them hidden and
        // appends them to the all-names list again.
        Set set = hiddenNames.keySet();
        List allHiddenColumns = new ArrayList(set);
        state[7] = allHiddenColumns;
        
        restoreState(state);
    }
    
    /**
     * Sposta tra i due gruppi le colonne il cui stato di lock è cambiato
     * rispetto a quello originale.
     */
    private void syncLockedColumns() {
        // Mirrors syncLockedOrder with the source and target groups swapped. An item in
        // visibleItems that is now unlocked is copied from group 1 into group 0. An item in
        // hiddenItems that is now locked is copied from group 0 into group 1.
        List all = new ArrayList();
        all.addAll(settingsPanel.getVisibleItems());
        all.addAll(settingsPanel.getHiddenItems());
        for (Iterator i = all.iterator(); i.hasNext(); ) {
            ColumnItem lo = (ColumnItem)i.next();
            boolean isLocked = lo.isLocked();
            String key = lo.getInternalName();
                
            if (visibleItems.contains(lo)) { 
                if (isLocked == false) {
                    SortableTableModel model =
                        table.getColumnInfo(key, 1);
                    TableColumn column = table.getColumnByName(
                        key, 1);
                    // A name with no column in the source group is skipped.
                    if (column != null) {
                    String colName = (String)column.getHeaderValue();
                    table.addColumn2(
                        colName, 
                        (String)column.getIdentifier(), 
                        column, 
                        0);
                    // The renderer model is taken from the source group and set on the copy in the
                    // target group.
                    table.setColumnRenderer(key, model, 0);
                    }
                }
            } else {
                if (hiddenItems.contains(lo)) {
                    if (isLocked) {
                        SortableTableModel model =
                            table.getColumnInfo(key, 0);
                        TableColumn column = table.getColumnByName(
                            key, 0);
                        if (column != null) {
                        String colName = (String)column.getHeaderValue();
                            
                        table.addColumn2(
                            colName, 
                            (String)column.getIdentifier(), 
                            column, 
                            1);
                        table.setColumnRenderer(key, model, 1);
                        }
                    }
                }
            }
        }
    }
    
    
    @Override
    public JPanel getSettingsPanel() {
        createSettingsPanel(this.containerSettings, this.textSettings);
        return this.settingsPanel;
    }
    
    /**
     * Salva le impostazioni e azzera l'ordine originale conservato
     * per un eventuale cancel()
     *  
     */
    @Override
    public void saveSettings() {
		table.removeColumnListener(0, columnModelListener);
		table.removeColumnListener(1, columnModelListener);

        // Same sequence as apply, except listeners get notifyItemsChanged, and commit drops any
        // recorded order, so a later cancel no longer restores it.
        List first = settingsPanel.getVisibleItems();
        List second = settingsPanel.getHiddenItems();
        
        // prima una notifyItemsChanged per quelle visibili
        notifyItemsChanged(first);
        syncColumns(first, second);
        
        commit();
        table.addColumnListener(0, columnModelListener);
        table.addColumnListener(1, columnModelListener);
        
        super.saveSettings();
    }
    
    /**
     * Empties every working list and nulls the recorded orders, then saveState reloads them from
     * the table. Each caller has already removed the column-model listener.
     */
    private void commit() {
        // resetta tutto
        visibleItems.clear();
        visibleSnapshot.clear();
        hiddenItems.clear();
        hiddenSnapshot.clear();
        if (this.originalVisibleOrder != null) {
            this.originalVisibleOrder.clear();
        }
        if (this.originalHiddenOrder != null) {
            this.originalHiddenOrder.clear();
        }
        this.originalVisibleOrder = null;
        this.originalHiddenOrder = null;
        
        saveState();
	}

	/**
     * Resetta le impostazioni al valore originario e salva lo stato
     */
    @Override
    public void resetSettings() {
        table.removeColumnListener(0, columnModelListener);
        table.removeColumnListener(1, columnModelListener);

        // Same sequence as saveSettings, but listeners receive notifyReset.
        List first = settingsPanel.getVisibleItems();
        List second = settingsPanel.getHiddenItems();
        
        // .. prima una notifyReset per quelle visibili
        notifyReset(first);
        syncColumns(first, second);
        
        commit();
        table.addColumnListener(0, columnModelListener);
        table.addColumnListener(1, columnModelListener);

        super.resetSettings();
    }
    
    @Override
    public void applyState(Object[] state) {
    	
    }
    
    /**
     * Ricostruisce lo stato da
     * 0)lista visibili attuali
     * 1)lista visibili sequenza originale
     * 2)lista elementi visibili
     * 3)lista invisibili attuali
     * 4)lista invisibili sequenza originale
     * 5)lista elementi invisibili
     * 6)lista totale
     * @param state
     *            array contentente le stringhe dei nomi, i valori, l'ordine, i
     *            lock: generati da container, da applicare al container
     */
    private void restoreState(Object[] state) {
        List allVisibleNames            = (List)state[0];
        List allVisibleOriginalOrder    = (List)state[1];
        List allVisibleValues           = (List)state[2];
        List allHiddenNames             = (List)state[3];
        List allHiddenOriginalOrder     = (List)state[4];
        List allHiddenValues            = (List)state[5];
        List allNames                   = (List)state[6];
        // Both callers build eight slots, so slot 7 is read each time. Its names go into
        // hiddenNames and are appended to allNames, which makes contains true for them below.
        if (state.length == 8) {
            List allHiddenColumns           = (List)state[7];
        
            int size = allHiddenColumns.size();
            for (int i = 0; i < size; i++) {
                String col = (String)allHiddenColumns.get(i);
                hiddenNames.put(col, col);
                // le aggiungo a allNames in modo
                // che ci pensi poi l'equals
                allNames.add(col);
            }            
        }
        
        // Each of the four lists is cleared and rebuilt. The third argument is whether allNames
        // holds the name and the fourth is isNotHidden. Group 0 lists get true as second argument,
        // group 1 lists false.
        visibleSnapshot.clear();
        int size = allVisibleOriginalOrder.size();
        for (int i = 0; i < size; i++) {
            String each = (String)allVisibleOriginalOrder.get(i);
            ColumnItem it = new ColumnItem(
                each, true, allNames.contains(each), isNotHidden(each));
            visibleSnapshot.add(it);
        }
        
        visibleItems.clear();
        size = allVisibleNames.size();
        for (int i = 0; i < size; i++) {
            String each = (String)allVisibleNames.get(i);
            ColumnItem it = new ColumnItem(
                each, true, allNames.contains(each), isNotHidden(each));
            visibleItems.add(it);
        }
        hiddenSnapshot.clear();
        size = allHiddenOriginalOrder.size();
        for (int i = 0; i < size; i++) {
            String each = (String)allHiddenOriginalOrder.get(i);
            ColumnItem it = new ColumnItem(
                each, false, allNames.contains(each), isNotHidden(each));
            hiddenSnapshot.add(it);
        }
        
        hiddenItems.clear();
        size = allHiddenNames.size();
        for (int i = 0; i < size; i++) {
            String each = (String)allHiddenNames.get(i);
            ColumnItem it = new ColumnItem(
                each, false, allNames.contains(each), isNotHidden(each));
            hiddenItems.add(it);
        }
        

        // Only copies of the snapshots reach the panel, so clearing the snapshots here later
        // leaves the panel's lists intact.
        if (settingsPanel != null) {
            this.settingsPanel.setColumns(
                allVisibleValues,
                allVisibleNames,
                new ArrayList(visibleSnapshot),
                allHiddenValues,
                allHiddenNames,
                new ArrayList(hiddenSnapshot),
                allNames,
                hiddenNames); 
        }
    }

    private boolean isNotHidden(String each) {
        // For example, a name added through slot 7 of a state reads false from now on.
        boolean result = ! hiddenNames.containsKey(each);
        return result;
    }
    
    @Override
    public void setObject(Object object) {
        
    }
    

    /**
     * Sincronizza il gruppo colonne dei lock con l'ordine attuale sia del visibili
     * sia degli invisibili
     */
    private void syncColumns(List first, List second) {
        // Lock-group copies come first, so the lookups below find each column in the group its
        // lock flag selects: group 0 when locked, group 1 when not.
        syncLockedOrder(first);
        
        for (Iterator i = second.iterator(); 
            i.hasNext(); ) 
        {
            ColumnItem item = (ColumnItem)i.next();
            
            // Items of the second list found in either working list get setColumnHidden(name,
            // false); the two checks run independently.
            if (visibleItems.contains(item)) {
                table.setColumnHidden(item.getInternalName(), false);
            }
            if (hiddenItems.contains(item)){
               table.setColumnHidden(item.getInternalName(), false);
            
            }
        }
        // prima le righe del gruppo di sinistra
        
        List allCols = new LinkedList(first);
        
        
        // Each item of the first list is checked with isColumnSorted in its lock group, and those
        // reported false get setColumnHidden(key, true).
        for (Iterator i = allCols.iterator(); i.hasNext(); ) {
            ColumnItem each = (ColumnItem)i.next();
            String key = each.getInternalName();
            int luck = each.isLocked() ? 
                0 : 1;
            
            
            boolean isSortedColumn = table.isColumnSorted(
                key, luck);
            
            if (isSortedColumn == false) {
                table.setColumnHidden(key, true);
            }
            
        }

        
        
        // Each group keeps its own next position, raised only after a successful move. For
        // example, [A locked, B unlocked, C locked] puts A at 0 and C at 1 in group 0, and B at 0
        // in group 1.
        int visibleIndex = 0;
        int hiddenIndex  = 0; 
        
        for (int i = 0; i < allCols.size(); i++) {
            ColumnItem each = (ColumnItem)allCols.get(i);
            
            String key = each.getInternalName();
            int property;
            int index;
            if (each.isLocked()) {
                property = 0;
                index = visibleIndex;
            } else {
                property = 1;
                index = hiddenIndex;
            }
            try {
                int ind = table.getColumnWidth(each.getInternalName(), property);
                // -1 means the name is not in that group; it is skipped without using a position.
                if (ind == -1) {
                    continue;
                }

                // NB qui potrebbe esserci l'exception
                table.moveColumn2(
                    ind, 
                    index, 
                    property);
                if (property == 1) {
                    hiddenIndex++;
                } else {
                    visibleIndex++;
                }
            } catch (IllegalArgumentException ex) {
                ;
            }
        }
    }
    
    private void syncLockedOrder(List first) {
        // ordino e sposto tutti lock
        List all = new ArrayList();
        // An item in visibleItems that is now unlocked is copied from group 0 into group 1 with
        // its renderer model. An item in hiddenItems that is now locked is copied from group 1
        // into group 0.
        all.addAll(first);
        for (Iterator i = all.iterator(); i.hasNext(); ) {
            ColumnItem lo = (ColumnItem)i.next();
            boolean isLocked = lo.isLocked();
            String key = lo.getInternalName();
                
            if (visibleItems.contains(lo)) { // se è un elemento visible
                if (isLocked == false) {
                    SortableTableModel model =
                        table.getColumnInfo(key, 0);
                    TableColumn column = table.getColumnByName(
                        key, 0);
                    if (column != null) {
                        String colName = (String)column.getHeaderValue();
                        table.addColumn2(
                            colName, 
                            (String)column.getIdentifier(), 
                            column, 
                            1);
                        table.setColumnRenderer(key, model, 1);
                    }
                }
            } else {
                if (hiddenItems.contains(lo)) {
                    if (isLocked) {
                        SortableTableModel model =
                            table.getColumnInfo(key, 1);
                        TableColumn column = table.getColumnByName(
                            key, 1);
                        if (column != null) {
                            String colName = (String)column.getHeaderValue();
                            table.addColumn2(
                                colName, 
                                (String)column.getIdentifier(), 
                                column, 
                                0);
                            table.setColumnRenderer(key, model, 0);
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void destroy() {
        // The listener is detached before teardown, so no column event reaches the panel while its
        // lists are cleared.
        table.removeColumnListener(0, columnModelListener);
        table.removeColumnListener(1, columnModelListener);
        super.destroy();
        if (settingsPanel != null) {
            settingsPanel.destroy();
            
        }
        if (visibleItems != null) {
            visibleItems.clear();
            
        }
        if (visibleSnapshot != null) {
            visibleSnapshot.clear();
        }
        
        if (hiddenItems != null) {
            hiddenItems.clear();
        }
        
        if (hiddenSnapshot != null) {
            hiddenSnapshot.clear();
        }
        if (originalVisibleOrder != null) {
            originalVisibleOrder.clear();
        }
		if (originalHiddenOrder != null) {
			originalHiddenOrder.clear();
		}
        
        if (hiddenNames != null) {
            hiddenNames.clear();
        }
        
        System.out.println("");
	}

    @Override
    public void captureState() {
        
        // The recorded orders are dropped rather than cleared, so the next apply records fresh
        // ones.
        this.originalVisibleOrder = null;
        this.originalHiddenOrder = null;

        Object[] state = new Object[8];
        state[0] = table.getRowsInRange(0);
        state[1] = table.getSortedRows(0);
        state[2] = table.getRowValues(0);
        state[3] = table.getRowsInRange(1);
        state[4] = table.getSortedRows(1);
        state[5] = table.getRowValues(1);
        state[6] = table.getAllRows();
        
        // Unlike saveState, slot 7 holds only the non-null getColumnName2 results, group 1 first
        // and then group 0; restoreState adds them to hiddenNames.
        List allFilterColumns = new ArrayList();
        String visibleFilterCol = table.getColumnName2(1);
        if (visibleFilterCol != null) {
            allFilterColumns.add(visibleFilterCol);
        }
        
        String hiddenFilterCol = table.getColumnName2(0);
        if (hiddenFilterCol != null) {
            allFilterColumns.add(hiddenFilterCol);
        }
        
        state[7] = allFilterColumns;

        restoreState(state);
    }

    @Override
    public ColumnMenu createHeaderMenu(OptionsContext m, TableView atableView, ContainerSettings acontainerSettings, TextSettings atextSettings, String mainMenuLabel) {
        
        // Each label keeps one id in the shared registry. The first request for a label takes
        // nextId, and nextId then drops by one: if nextId is -5, this label gets -5 and the next
        // new label gets -6.
        Integer id = (Integer)MenuIdRegistry.idsByName.get(mainMenuLabel);
        if (id == null) {
            id = MenuIdRegistry.nextId;
            MenuIdRegistry.idsByName.put(mainMenuLabel, id);
            MenuIdRegistry.nextId = new Integer(MenuIdRegistry.nextId.intValue() - 1);
        }
        
        
        OptionsMenu mainMenu = new OptionsMenu(mainMenuLabel + "...");
        mainMenu.setMenuId(id);
        HideColumnAction hideAction = new HideColumnAction(this, atableView);
        String hideColumnText = ResourceBundleRegistry.getString("HIDE_COLUMN");

        ActionMenuItem hideColumnItem = new ActionMenuItem(hideColumnText, hideAction);
        hideColumnItem.setToolTipText(hideColumnText);
        mainMenu.addNamedItem(hideColumnText, hideColumnItem);

        
        CustomizeMenuItem optionsItem = new CustomizeMenuItem(
            mainMenuLabel, 
            this, 
            m, 
            id);
                
        // This entry's text is fixed, while the other items take theirs from
        // ResourceBundleRegistry.
        optionsItem.setText("Customize...");
        optionsItem.setToolTipText("Customize...");

        mainMenu.addNamedItem(mainMenuLabel, optionsItem);

        mainMenu.addSeparator();
        
        // Both autofit items act on the table view passed in here, not on the table this panel was
        // built with.
        final AutofitColumnAction autofitColumnAction = new AutofitColumnAction(
            this, atableView);
        String autofitColText = ResourceBundleRegistry.getString("AUTOFIT_COLUMN");
        CommandMenuItem autofitColItem = new CommandMenuItem(
            autofitColText, autofitColumnAction);
        autofitColItem.setToolTipText(autofitColText);
        mainMenu.addNamedItem(autofitColText, autofitColItem);

        final AutofitAllColumnsAction autoFitAllColumnAction = 
            new AutofitAllColumnsAction(this, atableView);
        String autofitAllColText = ResourceBundleRegistry.getString("AUTOFIT_ALLCOLUMNS");
        CommandMenuItem autofitAllColItem = new CommandMenuItem(
            autofitAllColText, autoFitAllColumnAction);
        autofitAllColItem.setToolTipText(autofitAllColText);
        mainMenu.addNamedItem(autofitAllColText, autofitAllColItem);
        
        
        
        
        
        return mainMenu;
    }
    
}
