/*
 * Connects a table's columns to a DualListPanel and writes the user's choices back to the table.
 * refresh copies the table's column names into allColumns, visibleColumns and columnMapping, and
 * the panel, built lazily by getOptionPanel, is filled from them. apply pushes the panel's visible
 * list to the table but keeps a snapshot, so cancel can restore the table and reset the panel.
 * confirm and commit push the list and also adopt it as visibleColumns. Each of these unregisters
 * modelListener before touching the table and registers it again afterwards, so the listener is
 * not attached while the controller itself changes columns.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableOption;
import unnamed.ActionMenuItem;
import unnamed.ColumnMenuEntry;
import unnamed.ColumnMenuItem;
import unnamed.ColumnPopupMenu;
import unnamed.CustomizeMenuItem;
import unnamed.MenuIdRegistry;
import unnamed.ResourceBundleRegistry;
import unnamed.TableMenuHost;
import unnamed.TableView;
import unnamed.TextSettings;

public class ColumnOptionController extends TableOption {
    private DualListPanel dualPanel;
    /**
     * Column names as returned by getRowsInRange(0) at the last refresh; the panel draws its
     * hidden rows from columnMapping instead.
     */
    private List allColumns;
    /**
     * Names from getSortedRows(0) at the last refresh, or the list last confirmed or committed.
     * This list is refilled in place and never replaced.
     */
    private List visibleColumns;
    /**
     * Null unless an apply has run since the last cancel, confirm, commit or refresh.
     */
    private List savedVisibleColumns;
    /**
     * Maps name to column object. Being a TreeMap, its keys come out in natural order, which fixes
     * the order of the panel's hidden list.
     */
    private Map columnMapping;
    private ModelListener modelListener;

    public ColumnOptionController(String name, TableView tableView, ContainerSettings containerSettings, TextSettings textSettings) {
        super(name, tableView, containerSettings, textSettings);
        init(tableView);
    }

    protected void init(TableView tableView) {
        modelListener = new ModelListener(this);
        tableView.addColumnListener(0, modelListener);
        columnMapping = new TreeMap();
        allColumns = new ArrayList();
        visibleColumns = new ArrayList();
    }

    protected void buildPanel(ContainerSettings containerSettings, TextSettings textSettings) {
        // The panel is built once and reused, so its current lists survive repeated getOptionPanel
        // calls.
        if (dualPanel != null)
            return;

        dualPanel = new DualListPanel(this, containerSettings, textSettings);
        dualPanel.setItems(columnMapping, allColumns, visibleColumns);
    }

    @Override
    public void apply() {
        table.removeColumnListener(0, modelListener);
        // remember the original columns so cancel() can restore them
        if (savedVisibleColumns == null)
            savedVisibleColumns = table.getSortedRows(0);
        List visibleItems = dualPanel.getVisibleItems();
        notifyApply(visibleItems);
        applyColumnList(visibleItems);
        table.addColumnListener(0, modelListener);
        super.apply();
    }

    @Override
    public void cancel() {
        table.removeColumnListener(0, modelListener);
        // Listeners get the last confirmed list, not the panel's edits. With no apply before, the
        // snapshot is null, applyVisibility leaves the table as it is, and only the panel is
        // reset.
        notifyCancel(visibleColumns);
        applyVisibility(savedVisibleColumns, table);
        savedVisibleColumns = null;
        dualPanel.setItems(columnMapping, allColumns, visibleColumns);
        table.addColumnListener(0, modelListener);
        super.cancel();
    }

    /**
     * Calls setColumnHidden(name, false) for each column from getFilteredRows(0), then
     * setColumnHidden(name, true) for each listed name, then moves the listed names to positions
     * 0, 1, 2 and so on in list order. The value from getColumnWidth serves as the source
     * position. For example, [B, A] moves B to 0 and A to 1. A name the table rejects with
     * IllegalArgumentException is skipped without using up a position. A null list changes
     * nothing.
     */
    public static void applyVisibility(List item, TableView tableView) {
        if (item != null) {
            List tableColumns = tableView.getFilteredRows(0);
            for (String column: (List<String>) tableColumns) {
                tableView.setColumnHidden(column, false);
            }
            for (int i = 0; i < item.size(); i++) {
                tableView.setColumnHidden((String) item.get(i), true);
            }
            int position = 0;
            for (int j = 0; j < item.size(); j++) {
                String columnName = (String) item.get(j);
                try {
                    tableView.moveColumn2(tableView.getColumnWidth(columnName, 0), position, 0);
                    position++;
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }

    @Override
    public JPanel getOptionPanel() {
        buildPanel(containerSettings, textSettings);
        return dualPanel;
    }

    @Override
    public void confirm() {
        table.removeColumnListener(0, modelListener);
        List visibleItems = dualPanel.getVisibleItems();
        notifyConfirm(visibleItems);
        applyColumnList(visibleItems);
        // The list is refilled rather than replaced, so every holder of this reference sees the
        // new contents.
        visibleColumns.clear();
        visibleColumns.addAll(visibleItems);
        // The snapshot is dropped so that the next apply takes a fresh one.
        savedVisibleColumns = null;
        table.addColumnListener(0, modelListener);
        super.confirm();
    }

    @Override
    public void commit() {
        table.removeColumnListener(0, modelListener);
        List visibleItems = dualPanel.getVisibleItems();
        notifyCommit(visibleItems);
        applyColumnList(visibleItems);
        visibleColumns.clear();
        visibleColumns.addAll(visibleItems);
        savedVisibleColumns = null;
        table.addColumnListener(0, modelListener);
        super.commit();
    }

    @Override
    public void setObjects(Object[] arr) {
    }

    /**
     * Pairs entries by index: key strings.get(i), value objects.get(i). strings must be at least
     * as long as objects. If either list is null, the old mapping is kept.
     */
    protected void mapColumns(List objects, List strings) {
        if (objects == null || strings == null)
            return;
        columnMapping.clear();
        for (int i = 0; i < objects.size(); i++) {
            columnMapping.put(strings.get(i), objects.get(i));
        }
    }

    @Override
    public void setObject(Object object) {
    }

    protected void applyColumnList(List columns) {
        // The copy is passed so that applyOrder never works on the panel's own list; the columns
        // are compared with those the table shows now, also after an Apply.
        applyOrder(new ArrayList(table.getSortedRows(0)), table, new LinkedList(columns));
    }

    @Override
    public void destroy() {
    	if(table != null) {
            // The listener is removed before super.destroy runs. The collections are cleared but
            // not set to null.
            table.removeColumnListener(0, modelListener);
    	}
        super.destroy();
        if (dualPanel != null)
            dualPanel.destroy();
        if (columnMapping != null)
            columnMapping.clear();
        if (allColumns != null)
            allColumns.clear();
        if (visibleColumns != null)
            visibleColumns.clear();
        if (savedVisibleColumns != null)
            savedVisibleColumns.clear();
        modelListener = null;
    }

    /**
     * Calls setColumnHidden(name, false) for current columns missing from newOrder, and
     * setColumnHidden(name, true) for newOrder names where isColumnSorted is false. It then moves
     * each newOrder name to its index, skipping columns already in place. For example, with
     * columns [A,B,C] and newOrder [C,A], B gets false, C moves to 0 and A to 1. A rejected name
     * keeps its slot free for the next name.
     */
    public static void applyOrder(List list, TableView tableView, List newOrder) {
        for (Object item: list) {
            if (!newOrder.contains(item)) {
                tableView.setColumnHidden((String) item, false);
            }
        }
        for (String column1: (List<String>) newOrder) {
            if (!tableView.isColumnSorted(column1, 0)) {
                tableView.setColumnHidden(column1, true);
            }
        }
        int position = 0;
        for (int i = 0; i < newOrder.size(); i++) {
            String columnName = (String) newOrder.get(i);
            try {
                int currentIndex = tableView.getColumnWidth(columnName, 0);
                if (currentIndex != position) {
                    tableView.moveColumn2(currentIndex, position, 0);
                }
                position++;
            } catch (IllegalArgumentException e) {
            }
        }
    }

    public void setAutoFitEnabled(boolean enabled) {
        // Does nothing when there is no owner.
        if (owner != null)
            owner.setAutoFitEnabled(enabled);
    }

    @Override
    public void refresh() {
        // A cancel after a refresh has no snapshot and leaves the table unchanged.
        savedVisibleColumns = null;
        // These locals shadow the fields, and the fields are refilled from them in place.
        List allColumns = table.getRowsInRange(0);
        List visibleColumns = table.getSortedRows(0);
        mapColumns(table.getRowValues(0), allColumns);
        this.visibleColumns.clear();
        this.visibleColumns.addAll(visibleColumns);
        this.allColumns.clear();
        this.allColumns.addAll(allColumns);
        if (dualPanel != null)
            dualPanel.setItems(columnMapping, this.allColumns, this.visibleColumns);
    }

    @Override
    public ColumnMenuEntry createMenuItem(TableMenuHost menuHost, TableView tableView, ContainerSettings containerSettings, TextSettings textSettings, String columnName) {
        // Ids live in a static registry keyed by column name, so a name keeps its first id on
        // later calls. Each new name takes nextId and lowers it by one; for example, with nextId 7
        // the name gets 7 and nextId becomes 6.
        Integer menuId = (Integer) MenuIdRegistry.idMap.get(columnName);
        if (menuId == null) {
            menuId = MenuIdRegistry.nextId;
            MenuIdRegistry.idMap.put(columnName, menuId);
            MenuIdRegistry.nextId = new Integer(MenuIdRegistry.nextId.intValue() - 1);
        }
        ColumnPopupMenu popupMenu = new ColumnPopupMenu(columnName + "...");
        popupMenu.setMenuId(menuId);
        // Menu order is hide, customize plus a separator, auto-fit, then auto-fit all.
        addHideItem(tableView, popupMenu);
        addCustomizeItem(columnName, menuHost, menuId, popupMenu);
        addAutofitItem(tableView, popupMenu);
        addAutofitAllItem(tableView, popupMenu);
        return popupMenu;
    }

    protected void addAutofitAllItem(TableView tableView, ColumnPopupMenu popupMenu) {
        AutofitAllAction autofitAllAction = new AutofitAllAction(this, tableView);
        // One looked-up string serves as label, tooltip and the key passed to addMenuItem.
        String message = ResourceBundleRegistry.getString("AUTOFIT_ALLCOLUMNS");
        ActionMenuItem autofitAllMenuItem = new ActionMenuItem(message, autofitAllAction);
        autofitAllMenuItem.setToolTipText(message);
        popupMenu.addMenuItem(message, autofitAllMenuItem);
    }

    protected void addAutofitItem(TableView tableView, ColumnPopupMenu popupMenu) {
        AutofitColumnAction autofitAction = new AutofitColumnAction(this, tableView);
        ActionMenuItem autofitMenuItem = new ActionMenuItem(ResourceBundleRegistry.getString("AUTOFIT_COLUMN"), autofitAction);
        autofitMenuItem.setToolTipText(ResourceBundleRegistry.getString("AUTOFIT_COLUMN"));
        popupMenu.add(autofitMenuItem);
    }

    protected void addCustomizeItem(String columnName, TableMenuHost menuHost, Integer menuId, ColumnPopupMenu popupMenu) {
        CustomizeMenuItem customizeMenuItem = new CustomizeMenuItem(columnName, this, menuHost, menuId);
        // This label is a fixed string, not looked up through ResourceBundleRegistry as the other
        // items are.
        customizeMenuItem.setText("Customize...");
        customizeMenuItem.setToolTipText("Customize...");
        popupMenu.addMenuItem(columnName, customizeMenuItem);
        popupMenu.addSeparator();
    }

    protected void addHideItem(TableView tableView, ColumnPopupMenu popupMenu) {
        HideColumnAction hideColumnAction = new HideColumnAction(this, tableView);
        ColumnMenuItem hideColumnMenuItem = new ColumnMenuItem(ResourceBundleRegistry.getString("HIDE_COLUMN"), hideColumnAction);
        hideColumnMenuItem.setToolTipText(ResourceBundleRegistry.getString("HIDE_COLUMN"));
        popupMenu.add(hideColumnMenuItem);
    }
}
