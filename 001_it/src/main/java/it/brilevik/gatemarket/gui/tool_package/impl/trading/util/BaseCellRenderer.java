/*
 * Renders trade table cells: the Side column is coloured for buy or sell, and in the table given
 * to setGFixTable the FSt column shows a status icon in place of its text. Icons are cached per
 * view row in rowIcons and reused while the status type stays the same; a change of type replaces
 * the cached icon. Down and suspended icons get a CellImageObserver that repaints the cell as
 * image data arrives, and hiding the FSt column drops every cached icon.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;

public class BaseCellRenderer extends it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer {

    /**
     * Icon types double as indexes into fileNames, so the four values must stay 0 to 3 in this
     * order.
     */
    public static int ICON_TYPE_UP = 0;
    public static int ICON_TYPE_DOWN = 1;
    public static int ICON_TYPE_GREY = 2;
    public static int ICON_TYPE_SUSP = 3;
    /**
     * Resolved once when the class initialises and shared by every instance.
     */
    static URL fileNames[];

    static {
        // indexed by icon type
        fileNames = (new URL[]{
                ResourceLoader.getResource( GuiConstants.ICON_UP),
                ResourceLoader.getResource( GuiConstants.ICON_DOWN),
                ResourceLoader.getResource( GuiConstants.ICON_GREY),
                ResourceLoader.getResource( GuiConstants.ICON_SUSPENDED)
        });
    }

    /**
     * Maps a view row index, boxed as Integer, to the TypedIcon last created for it; keys follow
     * screen rows, not model rows.
     */
    Map rowIcons;
    /**
     * Only cells of this table get status icons.
     */
    private GTable gFixTable;

    /**
     * Constructor for BaseCellRenderer.
     */
    public BaseCellRenderer() {
        rowIcons = new HashMap();
    }

    public void setGFixTable(GTable gFixTable) {

        this.gFixTable = gFixTable;
    }

    @Override
    protected Color getForeground(Object value, boolean selected, boolean hasFocus,
                                  int rowIndex, int columnIndex, GTable table, TableRenderContext tableRenderContext,
                                  RowController3 rowController, Object rowKey, String tableColumnInternalName,
                                  Component component) {


        Color foreGround;
        // Side cells with a value get black text over the buy or sell background from
        // getBackground; empty ones keep the base colouring.
        if (isSideColumn(tableColumnInternalName)) {

            Object object = ((KeyedTableModel) table.getModel()).getValueAt(rowKey, tableColumnInternalName);
            if (object == null)
                foreGround = super.getForeground(value, selected, hasFocus, rowIndex, columnIndex, table, tableRenderContext, rowController, rowKey, tableColumnInternalName, component);
            else {

                foreGround = Color.BLACK;
            }
        } else {


            foreGround = super.getForeground(value, selected, hasFocus, rowIndex, columnIndex, table, tableRenderContext, rowController, rowKey, tableColumnInternalName, component);
        }

        return foreGround;
    }

    protected boolean isSideColumn(String tableColumnInternalName) {

        return tableColumnInternalName.equals( "Side");
    }

    @Override
    protected Color getBackground(Object value, boolean selected, boolean hasFocus,
                                  int rowIndex, int columnIndex, GTable table, TableRenderContext tableRenderContext,
                                  RowController3 rowController, Object rowKey, String tableColumnInternalName,
                                  Component component) {

        ((JLabel) component).setBorder(null);
        if (isSideColumn(tableColumnInternalName)) {

            Object object = ((KeyedTableModel) table.getModel()).getValueAt(rowKey, tableColumnInternalName);
            if (object == null)
                return super.getBackground(value, selected, hasFocus, rowIndex, columnIndex, table, tableRenderContext, rowController, rowKey, tableColumnInternalName, component);

            // Any value other than "Sell" or "S" counts as a buy, so "Buy" and "B" both give
            // BUY_COLOR.
            if (!object.equals( "Sell") && !object.equals( "S")) {

                return GuiConstants.BUY_COLOR;
            } else {

                return GuiConstants.SELL_COLOR;
            }

        } else {
            return super.getBackground(value, selected, hasFocus, rowIndex, columnIndex, table, tableRenderContext, rowController, rowKey, tableColumnInternalName, component);
        }
    }

    @Override
    public Component getTableCellRendererComponent(Object value, boolean selected, boolean hasFocus, int rowIndex, int columnIndex, GTable table) {
        // The base renderer's component must be a JLabel, since the icon and text are set on it.
        JLabel renderComp = (JLabel) super.getTableCellRendererComponent(value, selected, hasFocus, rowIndex, columnIndex, table);
        updateCellIcon(columnIndex, renderComp, rowIndex, table);
        return renderComp;
    }

    private void updateCellIcon(int columnIndex, JLabel renderComp, int rowIndex, GTable table) {
        // Cleared first so a label reused from an earlier cell never keeps its icon; only FSt
        // cells of gFixTable set one again.
        renderComp.setIcon(null);

        if (!table.equals(gFixTable)) {
            return;
        }

        // Hiding the status column releases every cached icon and detaches its observer.
        if (!gFixTable.isColumnVisible("FSt")) {
            clearRowIcons();
            return;
        }

        String tableColumnInternalName = gFixTable.getColumnInternalName(columnIndex);
        if (!tableColumnInternalName.equals("FSt")) {
            return;
        }

        KeyedTableModel model = (KeyedTableModel) gFixTable.getModel();
        // A view row with no model row (-1) drops its cached icon and leaves the cell without one.
        int rw = gFixTable.getRowController().toModelRow(rowIndex);
        if (rw == -1) {
            removeIcon(rowIndex);
            return;
        }
        Object keyw = model.getRowKey(rw);
        String value_ = (String) model.getValueAt(keyw, tableColumnInternalName);
        // The status text picks the icon type, e.g. "C" gives ICON_TYPE_DOWN, which then reuses or
        // replaces the icon cached for this view row.
        TypedIcon cellIcon = getIconFor(toIconType(value_), rowIndex, gFixTable);

        renderComp.setIcon(cellIcon);
        // The status text is blanked so only the icon shows.
        renderComp.setText("");
    }

    /**
     * Detaches each cached icon's observer before emptying the map; CellImageObserver also calls
     * this when it finds the column hidden.
     */
    final void clearRowIcons() {


        if (rowIcons.isEmpty()) {
            return;
        }

        Iterator elements = rowIcons.values().iterator();
        for (; elements.hasNext(); ) {
            TypedIcon element = (TypedIcon) elements.next();
            element.getImageObserver();
            element.setImageObserver(null);

            element = null;
        }
        rowIcons.clear();

    }

    private TypedIcon getIconFor(int iconType, int rowIndex, GTable gTable) {


        TypedIcon icon;


        // An icon of the same type for this row is returned as is, keeping its observer.
        TypedIcon oldIcon = (TypedIcon) rowIcons.get(rowIndex);

        if (oldIcon == null) {
            icon = createIcon(iconType, rowIndex);

            // Only down and suspended icons get an observer, so only they trigger cell repaints as
            // their image updates.
            if (needsImageObserver(iconType)) {
                icon.setImageObserver(new CellImageObserver(this, gTable, rowIndex));
            }
        } else {
            if (oldIcon.getType() == iconType) {
                return oldIcon;
            }

            //  remove the old one
            removeIcon(rowIndex);
            icon = createIcon(iconType, rowIndex);
            if (needsImageObserver(iconType)) {
                icon.setImageObserver(new CellImageObserver(this, gTable, rowIndex));
            }
        }
        return icon;
    }

    /**
     * The int row is boxed to Integer, matching the keys createIcon puts; a row with no cached
     * icon is a no-op.
     */
    private void removeIcon(int rowIndex) {

        //  remove the old one
        TypedIcon oldIcon = (TypedIcon) rowIcons.remove(rowIndex);

        if (oldIcon == null) {
            return;
        }

        oldIcon.getImageObserver();
        oldIcon.setImageObserver(null);

        oldIcon = null;


    }

    private TypedIcon createIcon(int iconType, int rowIndex) {

        // The icon type is the fileNames index, so a type outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        TypedIcon typedIcon = new TypedIcon(fileNames[iconType], iconType, rowIndex);
        // This overwrites any entry for the row, so callers remove the old icon first to detach
        // its observer.
        rowIcons.put(rowIndex, typedIcon);
        return typedIcon;
    }

    private boolean needsImageObserver(int iconType) {

        return iconType == ICON_TYPE_DOWN || iconType == ICON_TYPE_SUSP;
    }

    /**
     * Null, empty and "N" give grey, as does any unknown code such as "X", since grey is the
     * starting value.
     */
    protected int toIconType(String statusValue) {

        int i = ICON_TYPE_GREY;
        if ((statusValue == null) || (statusValue.length() == 0) || (statusValue.equals( "N"))) {

            i = ICON_TYPE_GREY;
        } else if (statusValue.equals( "D") || statusValue.equals( "C")) {

            i = ICON_TYPE_DOWN;
        } else if (statusValue.equals( "U")) {

            i = ICON_TYPE_UP;
        } else if (statusValue.equals( "S")) {

            i = ICON_TYPE_SUSP;
        }
        return i;


    }

}
