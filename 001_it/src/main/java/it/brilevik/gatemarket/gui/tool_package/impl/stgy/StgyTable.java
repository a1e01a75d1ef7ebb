/*
 * ConfigurableTable placed in a SplitTable of a StgyMonitorToolFrame, with header popups for
 * removing columns. attach must run before setupHeaderPopups or showHeaderPopup, since both read
 * the monitor and the owning split table. setupHeaderPopups registers three popup controllers with
 * their labels and listeners. On each click, showHeaderPopup decides whether those controllers are
 * visible and enabled, using the column keys collected by the monitor's all-tab.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.RemoveColumnsDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.AbstractPopupController;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnType;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

import unnamed.ConfigurableTable;
import unnamed.TextSettings;
import unnamed.TableSettings;

public class StgyTable
extends ConfigurableTable {
    private String name;
    StgyMonitorToolFrame moni;
    SplitTable owningSplitTable;
    RemoveColumnsDialog remColsDialog;
    /**
     * Screen point of the header click and the clicked column name, both stored by
     * showHeaderPopup.
     */
    Point tmpPoint;
    String tmpIntColName;

    public StgyTable(TableModel tableModel, ContainerSettings containerSettings, TextSettings textSettings) {
        super(tableModel, containerSettings, textSettings);
        // The constructor turns on the "oc" setting of the table's settings view.
        StgyTable stgyTable = this;
        ((TableSettings)stgyTable.gTableView).setSetting("oc", true);
    }

    public void attach(StgyMonitorToolFrame stgyMonitorToolFrame, SplitTable splitTable) {
        this.moni = stgyMonitorToolFrame;
        this.owningSplitTable = splitTable;
    }

    @Override
    public String getToolTipText(MouseEvent mouseEvent) {
        // Returning null means no tooltips are shown for this table.
        return null;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Map setGTableColumnSettings(String settings, boolean skip) {
        // A null map from the base class is returned unchanged, and no column is shown. Example:
        // with columns A, B and C and settings naming only A and B, C is shown.
        Map map = super.setGTableColumnSettings(settings, skip);
        if (map == null) {
            return null;
        }
        // columns missing from the loaded settings are shown
        Set<String> set = (Set<String>)this.columnController.getColumnMap().keySet();
        for (String columnName : set) {
            if (map.get(columnName) != null) continue;
            this.show(columnName, true);
        }
        return map;
    }

    /**
     * Each controller is added by class, given its text from the monitor's tool strings through
     * setToolTipText (the REMCOLS text gets "..." appended), and wired to its own listener.
     */
    public void setupHeaderPopups() {
        OrderBookPanel orderBookPanel = new OrderBookPanel(this);
        ColumnType columnType = this.getPopupManager();
        AbstractPopupController abstractPopupController = columnType.addPopup(RemoveColumnPopupController.class);
        ((RemoveColumnPopupController)abstractPopupController).setToolTipText(ToolInstance.getI18NString(this.moni.getToolIdentifier(), "REMCOL"));
        abstractPopupController.addActionListener(orderBookPanel);
        RemoveColumnsListener removeColumnsListener = new RemoveColumnsListener(this);
        AbstractPopupController abstractPopupController2 = columnType.addPopup(RemoveColumnsPopupController.class);
        ((RemoveColumnsPopupController)abstractPopupController2).setToolTipText(ToolInstance.getI18NString(this.moni.getToolIdentifier(), "REMCOLS") + "...");
        abstractPopupController2.addActionListener(removeColumnsListener);
        TableRowsEvent tableRowsEvent = new TableRowsEvent(this);
        AbstractPopupController abstractPopupController3 = columnType.addPopup(RemoveUnrefColumnsPopupController.class);
        ((RemoveUnrefColumnsPopupController)abstractPopupController3).setToolTipText(ToolInstance.getI18NString(this.moni.getToolIdentifier(), "REMUNREFCOLS"));
        abstractPopupController3.addActionListener(tableRowsEvent);
    }

    @Override
    protected void showHeaderPopup(String columnName, MouseEvent mouseEvent) {
        // Items are visible only when this table is not the split table's locked table.
        boolean visible = this.owningSplitTable.getLockedTable() != this;
        AbstractPopupController abstractPopupController = this.getPopupManager().getPopup(RemoveColumnPopupController.class);
        if (abstractPopupController != null) {
            // The mouse point is relative to the clicked component, so adding the component's
            // screen location gives the point on screen.
            Point point = mouseEvent.getComponent().getLocationOnScreen();
            this.tmpPoint = mouseEvent.getPoint();
            this.tmpPoint.x += point.x;
            this.tmpPoint.y += point.y;
            ArrayList<Object> arrayList = null;
            this.tmpIntColName = columnName;
            // columns still referenced cannot be removed
            Map map = this.moni.getAllTab().collectColumnKeys(false, this.owningSplitTable);
            abstractPopupController.setMenuItemVisible(null, visible);
            // Removing a single column is enabled only when that column is not a key of the map.
            abstractPopupController.setColumnOption(columnName, !map.containsKey(columnName));
            AbstractPopupController abstractPopupController2 = this.getPopupManager().getPopup(RemoveColumnsPopupController.class);
            if (abstractPopupController2 != null) {
                abstractPopupController2.setMenuItemVisible(null, visible);
                // Both bulk items are enabled unless the map has as many keys as there are column
                // identifiers. For example, with five identifiers a map of size 5 disables them
                // and a map of size 3 enables them.
                abstractPopupController2.setColumnOption(columnName, map.size() != this.columnController.getIdentifiers().size());
            }
            AbstractPopupController abstractPopupController3 = this.getPopupManager().getPopup(RemoveUnrefColumnsPopupController.class);
            if (abstractPopupController3 != null) {
                abstractPopupController3.setMenuItemVisible(null, visible);
                abstractPopupController3.setColumnOption(columnName, map.size() != this.columnController.getIdentifiers().size());
            }
            map.clear();
            map = null;
        }
        // The base popup is shown even when no RemoveColumnPopupController is registered.
        super.showHeaderPopup(columnName, mouseEvent);
    }
}
