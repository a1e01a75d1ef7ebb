package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.popup.AutoFitColumnMenuItem;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnHideMenuItem;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnType;
import it.brilevik.gatemarket.gui.ui.table.popup.MenuEntry;
import it.brilevik.gatemarket.gui.ui.table.popup.PopupMenuEntry;
import it.brilevik.gatemarket.gui.ui.table.popup.SubMenu;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import unnamed.ResourceBundleRegistry;
import unnamed.TextSettings;

/**
 * Column option: shows the table's visible and hidden columns in a DualListPanel2 and applies the
 * edited visible list, in its order, back to the table. The order committed last (apply, ok or
 * reload) is kept so that cancel can restore it.
 */
public class ColumnOptionPanel extends BaseOptionPanel {

    private DualListPanel2 panel;
    /** Internal names of all the columns, read by ColumnChangeListener. */
    List columns = new ArrayList();
    private List visibleColumns = new ArrayList();
    private Map columnNames = new TreeMap();
    private ColumnChangeListener columnListener;

    public ColumnOptionPanel(String name, TableContext tableContext,
            ContainerSettings containerSettings, TextSettings textSettings) {
        super(name, tableContext, containerSettings, textSettings);
        setContext(tableContext);
    }

    /**
     * Follows the table's column changes, so the panel and the saved order stay in step with
     * columns the user moves on the table itself.
     */
    protected void setContext(TableContext tableContext) {
        columnListener = new ColumnChangeListener(this);
        tableContext.addColumnModelListener(0, columnListener);
    }

    protected boolean isReloadOnColumnChange() {
        return true;
    }

    /**
     * Builds the panel only once.
     */
    protected void initPanel(ContainerSettings containerSettings, TextSettings textSettings) {
        if (panel != null)
            return;
        panel = new DualListPanel2(this, containerSettings, textSettings);
        updateSelection(columns, visibleColumns);
    }

    public JPanel getPanel() {
        initPanel(containerSettings, textSettings);
        return panel;
    }

    /**
     * Enables the dialog buttons only while at least one column stays visible.
     */
    public void setVisibleItemsPresent(boolean present) {
        if (dialog != null)
            dialog.setButtonsEnabled(present);
    }

    protected void updateSelection(List currentItems, List selectedItems) {
        if (panel != null)
            panel.setItems(columnNames, currentItems, selectedItems);
    }

    public Collection getItems() {
        return new ArrayList(columns);
    }

    public Collection getSelectedItems() {
        return new ArrayList(visibleColumns);
    }

    public void reload() {
        List all = table.getColumns(0);
        List names = table.getColumnNames(0);
        columnNames.clear();
        for (int i = 0; i < all.size(); i++) {
            columnNames.put(all.get(i), names.get(i));
        }
        columns.clear();
        columns.addAll(all);
        visibleColumns.clear();
        visibleColumns.addAll(table.getColumnsOrder(0));
        updateSelection(columns, visibleColumns);
    }

    public void preview() {
        List visible = panel.getVisibleItems();
        previewValue(visible);
        applyOrder(visible);
        super.preview();
    }

    public void apply() {
        List visible = panel.getVisibleItems();
        applyValue(visible);
        applyOrder(visible);
        setCommitted(visible);
        super.apply();
    }

    public void ok() {
        List visible = panel.getVisibleItems();
        okValue(visible);
        applyOrder(visible);
        setCommitted(visible);
        super.ok();
    }

    public void cancel() {
        cancelValue(new ArrayList(visibleColumns));
        applyOrder(new ArrayList(visibleColumns));
        updateSelection(columns, visibleColumns);
        super.cancel();
    }

    /**
     * Tells the listeners the applied order; ColumnChangeListener passes the table's order here
     * whenever the user moves, adds or removes a column on the table.
     */
    protected void applyValue(Object value) {
        super.applyValue(value);
    }

    private void setCommitted(List visible) {
        visibleColumns.clear();
        visibleColumns.addAll(visible);
    }

    /**
     * Hides the visible columns missing from order, shows those of order that are hidden and moves
     * them to positions 0, 1, 2 ... in order. A column the table does not hold takes no position.
     * The table's column events are not followed meanwhile.
     */
    protected void applyOrder(List order) {
        table.removeColumnModelListener(0, columnListener);
        List shown = table.getColumnsOrder(0);
        for (int i = 0; i < shown.size(); i++) {
            if (!order.contains(shown.get(i)))
                table.show((String) shown.get(i), false);
        }
        int position = 0;
        for (int i = 0; i < order.size(); i++) {
            String column = (String) order.get(i);
            if (!table.isColumnVisibleEx(column, 0))
                table.show(column, true);
            try {
                int index = table.getColumnIndex(column, 0);
                if (index != position)
                    table.moveColumn(index, position, 0);
                position++;
            } catch (IllegalArgumentException e) {
            }
        }
        table.addColumnModelListener(0, columnListener);
    }

    public void setObject(Object object) {
    }

    public void setObjects(Object[] objects) {
    }

    public void removeUserSettingsListener(UserSettingsListener listener) {
        removeListener(listener);
    }

    /**
     * The header menu of this option: hide the clicked column, "Customize..." (opens the dialog),
     * then the autofit actions.
     */
    public MenuEntry createPopupItem(ColumnType columnType, TableContext popupOwner,
            ContainerSettings containerSettings, TextSettings textSettings, String key) {
        MenuEntry customize = super.createPopupItem(columnType, popupOwner, containerSettings, textSettings, key);
        SubMenu menu = new SubMenu(getVisibleColumns().iterator().next() + "...");
        menu.setOrder(customize.getOrder());
        addMenuItem(key, columnType, customize.getOrder(), menu);
        fillMenu(popupOwner, menu);
        return menu;
    }

    protected void addMenuItem(String key, ColumnType columnType, Integer id, SubMenu menu) {
        String hide = ResourceBundleRegistry.getString("HIDE_COLUMN");
        menu.addItem(hide, new ColumnHideMenuItem(hide, new ShowColumnAction(this, table)));
        PopupMenuEntry customize = new PopupMenuEntry(key, this, columnType, id);
        customize.setText("Customize...");
        menu.addItem(key, customize);
        menu.addSeparator();
    }

    protected void fillMenu(TableContext tableContext, SubMenu menu) {
        String pack = ResourceBundleRegistry.getString("AUTOFIT_COLUMN");
        menu.addItem(pack, new AutoFitColumnMenuItem(pack, new PackColumnAction(this, tableContext)));
        String packAll = ResourceBundleRegistry.getString("AUTOFIT_ALLCOLUMNS");
        menu.addItem(packAll, new AutoFitColumnMenuItem(packAll, new PackAllColumnsAction(this, tableContext)));
    }

    public void destroy() {
        if (table != null)
            table.removeColumnModelListener(0, columnListener);
        super.destroy();
        if (panel != null)
            panel.destroy();
        columns.clear();
        visibleColumns.clear();
        columnNames.clear();
    }
}
