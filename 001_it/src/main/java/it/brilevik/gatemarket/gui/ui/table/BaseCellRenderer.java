/*
 * Renders a table cell by looking up its font, alignment, colors, format and border in the table's
 * TableRenderContext, keyed by row key and column internal name, and applying them through the
 * inherited setters to the component from getComponent. The view-level
 * getTableCellRendererComponent turns view coordinates into a row key and an internal column name.
 * It then hands off to the keyed overload, which picks selection or plain colors, runs doSettings
 * and sets icon and border last. getVisibleValue runs the same lookups with selection and focus
 * forced off and returns the cell text instead of configuring the component. Selected colors are a
 * blend of the cell's own color and the table's selection color.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.Icon;
import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.util.GuiConstants;

public class BaseCellRenderer extends BaseCellRenderer3 implements CellRenderer {

    /**
     * Returned as the text by getVisibleObject whenever the value, after optional formatting, is
     * null.
     */
    protected final static String empty_string = "";
    private final static double SELECTION_TRASPARENCY = 0.3;
    /**
     * Weight of the selection color in getTransparentSelection: with a transparency of 0.3 the
     * blend takes 0.7 of the selection color and 0.3 of the cell's own color.
     */
    private static double TRANSPARENT_FACTOR = 1 - SELECTION_TRASPARENCY; // N.B. non final

    /*
     * Used by the value extraction
     */
    @Override
    public Object getVisibleValue(Object value, int r, int c, Object key, String column, GTable gTable) {
        // Passes getComponent() through, so a subclass that supplies its own component sees it in
        // every color and text lookup.
        return getVisibleValue(getComponent(), value, r, c, key, column, gTable);
    }

    protected Object getVisibleValue(Component component, Object value, int r, int c, Object key, String column, GTable gTable) {
        TableRenderContext settings = gTable.getViewSettings();
        Font f = settings.getFont(key, (Object) column);
        int a = settings.getAlignment(key, (Object) column);
        RowController3 rowController = gTable.getRowController();
        // Value extraction always uses the unselected, unfocused colors, so the result does not
        // change with the current selection.
        final boolean SELECTED = false, FOCUS = false;
        Color b = getBackground(value, SELECTED, FOCUS, r, c, gTable, settings, rowController, key, column, component);
        Color f2 = getForeground(value, SELECTED, FOCUS, r, c, gTable, settings, rowController, key, column, component);
        // The raw value goes to getVisibleObject here, so the column's format receives the
        // original object.
        return getVisibleObject(component, f, a, b, f2, value, settings.getFormat(key, column), r, c, SELECTED, FOCUS);
    }

    public Border getBorder(Object value, boolean selected, boolean hasFocus, int r, int c, GTable gTable,
            TableRenderContext settings, RowController3 rowController, Object key, String column, Component component) {
        // The border comes from the settings and depends on focus, so a focused cell can get a
        // different border from its neighbours.
        return settings.getBorder(key, column, hasFocus, component);
    }

    // Subclasses may override this to supply an icon for the cell
    public Icon provideIcon(Object value, boolean selected, boolean hasFocus, int r, int c, GTable gTable,
            TableRenderContext settings, RowController3 rowController, Object key, String column, Component component) {
        // The default supplies no icon; the result is always passed to setIcon, so each call sets
        // the icon for the cell being drawn.
        return null;
    }

    // Implementa l'interfaccia
    @Override
    public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int column,
            GTable gTable) {

        RowController3 rowController = gTable.getRowController();
        // Settings are looked up by the row's key and the column's model-side internal name rather
        // than by view positions. The view column goes through convertColumnIndexToModel before
        // the name lookup.
        return getTableCellRendererComponent(value, isSelected, hasFocus, row, column, gTable, rowController,
                rowController.convertRowViewToRowKey(row), gTable.getColumnController()
                        .getColumnInternalName(gTable.convertColumnIndexToModel(column)));
    }

    public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int column,
            GTable gTable, RowController3 rowController, Object key, String column_) {
        // One component serves every cell, so each call sets font, alignment, colors, text, icon
        // and border again; anything left unset would carry over from the previously drawn cell.
        Component component = getComponent();
        TableRenderContext settings = gTable.getViewSettings();
        Font f = settings.getFont(key, (Object) column_);
        int a = settings.getAlignment(key, (Object) column_);
        Color b = null, f2 = null;
        // Selected cells get colors blended toward the selection colors; other cells get the plain
        // per-cell colors.
        if (isSelected) {
            b = getSelectionBackground(value, isSelected, hasFocus, row, column, gTable, settings, rowController, key, column_,
                    component);
            f2 = getSelectionForeground(value, isSelected, hasFocus, row, column, gTable, settings, rowController, key, column_,
                    component);
        } else {
            b = getBackground(value, isSelected, hasFocus, row, column, gTable, settings, rowController, key, column_, component);
            f2 = getForeground(value, isSelected, hasFocus, row, column, gTable, settings, rowController, key, column_, component);
        }
        doSettings(gTable, component, f, a, b, f2, value, settings.getFormat(key, column_), row, column, isSelected, hasFocus);

        // Icon and border are applied after doSettings, and both are recomputed for every cell.
        setIcon(provideIcon(value, isSelected, hasFocus, row, column, gTable, settings, rowController, key, column_, component));
        setBorder(getBorder(value, isSelected, hasFocus, row, column, gTable, settings, rowController, key, column_, component));
        return component;
    }

    /*
     * qualcuno potrebe voler cosiderare uno JLabel come componente di questo renderer
     */
    protected Component getComponent() {
        // Returns this renderer; a subclass may return another component, which is then passed to
        // every lookup and to getVisibleObject.
        return this;
    }

    public String getVisibleObject(Component component, Font f, int a, Color b, Color f2, Object value, Format format, int r, int c,
            boolean selected, boolean hasFocus) {
        // Applies the format when one is given, then maps a null result to the empty string. The
        // font, alignment, colors, position and state arguments are not read here but are
        // available to overrides.
        Object result = value;
        if (format != null) {
            result = format.format(result);
        }
        if (result == null) {
            result = empty_string;
        }
        return result.toString();
    }

    protected void doSettings(GTable gTable, Component component, Font f, int a, Color b, Color f2, Object value, Format format,
            int r, int c, boolean selected, boolean focus) {
        // Drops the table argument; subclasses can override either overload.
        doSettings(component, f, a, b, f2, value, format, r, c, selected, focus);
    }

    protected void doSettings(Component component, Font f, int a, Color b, Color f2, Object value, Format format, int r, int c, boolean selected,
            boolean focus) {
        setFont(f);
        setHorizontalAlignment(a);
        setBackground(b);
        setForeground(f2);
        // The value is turned into its string before formatting, and a null value stays null, so
        // it ends up as empty text.
        setText(getVisibleObject(component, f, a, b, f2, (value != null ? value.toString() : null), format, r, c, selected, focus));
    }

    protected Color getBackground(Object value, boolean selected, boolean hasFocus, int r, int c, GTable gTable,
            TableRenderContext settings, RowController3 rowController, Object key, String column_, Component component) {
        // Plain per-cell background from the settings; it is also the base that
        // getSelectionBackground blends.
        return settings.getBackground(key, column_);
    }

    protected Color getForeground(Object value, boolean selected, boolean hasFocus, int r, int c, GTable gTable,
            TableRenderContext settings, RowController3 rowController, Object key, String column_, Component component) {
        return settings.getForeground(key, column_);
    }

    protected Color getSelectionForeground(Object value, boolean selected, boolean hasFocus, int r, int c, GTable gTable,
            TableRenderContext settings, RowController3 rowController, Object key, String column_, Component component) {
        // Blends this cell's own foreground toward the table's selection foreground, so a colored
        // cell keeps a trace of its color when selected.
        Color c1 = getForeground(value, selected, hasFocus, r, c, gTable, settings, rowController, key, column_, component);
        return getTransparentSelection(settings.getSelectionForeground(), c1, false);
    }

    protected Color getSelectionBackground(Object value, boolean selected, boolean hasFocus, int r, int c, GTable gTable,
            TableRenderContext settings, RowController3 rowController, Object key, String column_, Component component) {
        Color c1 = getBackground(value, selected, hasFocus, r, c, gTable, settings, rowController, key, column_, component);
        return getTransparentSelection(settings.getSelectionBackground(), c1, true);
    }

    /**
     * The flag b picks background defaults (white, default selection background) or foreground
     * defaults (black, default selection foreground) for null inputs. Each channel is object + 0.7
     * × (selection − object), truncated by the int cast. Example: a white red channel of 255 with
     * selection 0 gives 255 + 0.7 × (−255) = 76.5, so 76. Every result lies between the two
     * inputs, within 0 to 255.
     */
    protected static Color getTransparentSelection(Color selection, Color object, boolean b) {
        if (selection == null)
            selection = b ? GuiConstants.DEFAULT_SELECTION_BACKGROUND : GuiConstants.DEFAULT_SELECTION_FOREGROUND;
        if (object == null)
            object = b ? Color.white : Color.black;
        return new Color((int) (object.getRed() + TRANSPARENT_FACTOR * (selection.getRed() - object.getRed())), (int) (object.getGreen()
                + TRANSPARENT_FACTOR * (selection.getGreen() - object.getGreen())), (int) (object.getBlue() + TRANSPARENT_FACTOR
                * (selection.getBlue() - object.getBlue())));
    }
}
