/*
 * Renders table cells as text, taking font, alignment, colors and an optional Format for each cell
 * from the table's TableAppearance, looked up by row key and column internal name.
 * getRendererComponent maps the view row and column to those keys and calls configureRenderer,
 * which picks selection or normal colors, applies them with the text and icon to the component
 * from getComponent, and returns it. renderValue instead returns only the formatted string and
 * always uses unselected colors. Subclasses change the look by overriding the protected color
 * getters, getIcon, formatValue or getComponent.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.Icon;

/**
 * Cell renderer implementation all renderer classes should
 * extend
 */
public class TextCellRenderer extends BaseCellRenderer implements ExtendedCellRenderer
{
    protected static final String empty_string = "";
    @Override
    public Object renderValue(Object value, int row, int col, Object rowKey, String colKey, ConfigurableTable table)
    {
        // Returns the formatted text produced by buildRenderer, not a component, for callers that
        // need only the cell string.
        return buildRenderer(getComponent(), value, row, col, rowKey, colKey, table);
    }

    protected Object buildRenderer(Component cmp, Object value, int row, int col, Object rowKey, String colKey, ConfigurableTable table)
    {
        TableAppearance ta = table.getTableView();
        Font f = ta.getCellFont(rowKey, (Object) colKey);
        int align = ta.getCellInt(rowKey, (Object) colKey);
        AbstractSortableTable m = table.getRowController();
        // Both flags are fixed to false, so renderValue always uses the unselected background and
        // text colors.
        boolean isSelected = false;
        boolean isFocused = false;
        // The font, alignment and colors are passed on, but the default formatValue uses only the
        // value and format; overriding subclasses can use the rest.
        return formatValue(cmp, f, align, getCellBackground(value, isSelected, isFocused, row, col, table, ta, m, rowKey, colKey, cmp),
                          getTextColor(value, isSelected, isFocused, row, col, table, ta, m, rowKey, colKey, cmp), value, ta.getCellFormat(rowKey, colKey), row, col, isSelected, isFocused);
    }

    /** Returns the icon to use for this cell*/
    public Icon getIcon(Object value, boolean isSelected, boolean isFocused, int row, int col, ConfigurableTable table, TableAppearance ta, AbstractSortableTable m, Object rowKey, String colKey, Component cmp)
    {
        // No icon by default; since configureRenderer always calls setIcon with this result, an
        // icon left from a previous cell is cleared on each render.
        return null;
    }

    //  ExtendedCellRenderer ***********************************
    @Override
    public Component getRendererComponent(Object value, boolean isSelected, boolean isFocused, int row, int col, ConfigurableTable table)
    {
        AbstractSortableTable m = table.getRowController();
        // row is a view index; the row controller maps it to the row key that every
        // TableAppearance lookup uses.
        Object rowKey = m.getRowKey(row);
        // The view column is converted to its model index before the internal name is looked up,
        // so per-column styles follow a column the user has dragged elsewhere.
        String colKey = (String)table.getColumnController().getColumnInternalName(table.convertColumnIndexToModel(col));
        return configureRenderer(value, isSelected, isFocused, row, col, table, m, rowKey, colKey);
    }

    public Component configureRenderer(Object value, boolean isSelected, boolean isFocused, int row, int col, ConfigurableTable table, AbstractSortableTable m, Object rowKey, String colKey)
    {
        Component cmp = getComponent();
        TableAppearance ta = table.getTableView();
        Font f = ta.getCellFont(rowKey, (Object) colKey);
        int align = ta.getCellInt(rowKey, (Object) colKey);
        Color bg = null, fg = null;
        // Selected cells take table-wide selection colors, while unselected cells get colors
        // looked up for their own row key and column.
        if (isSelected)
        {
            bg = getSelectedBackground(value, isSelected, isFocused, row, col, table, ta, m, rowKey, colKey, cmp);
            fg = getSelectedTextColor(value, isSelected, isFocused, row, col, table, ta, m, rowKey, colKey, cmp);
        }
        else
        {
            bg = getCellBackground(value, isSelected, isFocused, row, col, table, ta, m, rowKey, colKey, cmp);
            fg = getTextColor(value, isSelected, isFocused, row, col, table, ta, m, rowKey, colKey, cmp);
        }

        applyStyle(cmp, f, align, bg, fg, value, ta.getCellFormat(rowKey, colKey), row, col, isSelected, isFocused);
        setIcon(getIcon(value, isSelected, isFocused, row, col, table, ta, m, rowKey, colKey, cmp));
        return cmp;
    }

    //  CONFIGURATION METHODS **********************************

    /** returns the component to configure*/
    protected Component getComponent()
    {
        // The default component is this renderer, so the setFont, setText and other calls in
        // applyStyle configure the very object that configureRenderer returns.
        return this;
    }

    protected String formatValue(Component cmp, Font f, int align, Color bg, Color fg, Object value, Format format, int row, int col, boolean isSelected, boolean isFocused)
    {
        // The Format runs first and can receive null; only a null result, or a null value with no
        // format, becomes "". With no format, 3.5 gives "3.5" and null gives "".
        if (format != null)
        {
            value = format.format(value);
        }
        if (value == null)
        {
            value = "";
        }
        return value.toString();
    }

    /** Applies the style to the passed component */
    protected void applyStyle(Component cmp, Font f, int align, Color bg, Color fg, Object value, Format format, int row, int col, boolean isSelected, boolean isFocused)
    {
        setFont(f);
        setHorizontalAlignment(align);
        setBackground(bg);
        setForeground(fg);
        // The value reaches formatValue as its string form, so a Format set for this cell receives
        // a String rather than the original object, and null stays null and shows as "".
        setText(formatValue(cmp, f, align, bg, fg, value != null ? value.toString() : null, format, row, col, isSelected, isFocused));
    }

    /**
     * Gets the cell background color
     * @param isSelected if the row is selected
     * @param isFocused if the cell is focused
     */
    protected Color getCellBackground(Object value, boolean isSelected, boolean isFocused, int row, int col, ConfigurableTable table, TableAppearance ta, AbstractSortableTable m, Object rowKey, String colKey, Component cmp)
    {
        // Background for this row key and column from TableAppearance; overrides can use the value
        // or row to vary it per cell.
        return ta.getCellBackground(rowKey, colKey);
    }

    /**
     * Gets the background color of a selected cell
     */
    protected Color getSelectedBackground(Object value, boolean isSelected, boolean isFocused, int row, int col, ConfigurableTable table, TableAppearance ta, AbstractSortableTable m, Object rowKey, String colKey, Component cmp)
    {
        // Every selected cell gets the same color here; the cell arguments are unused by default
        // but let overrides vary it.
        return(ta.getSelectionBackground());
    }

    /**
     * Gets the cell text color
     */
    protected Color getTextColor(Object value, boolean isSelected, boolean isFocused, int row, int col, ConfigurableTable table, TableAppearance ta, AbstractSortableTable m, Object rowKey, String colKey, Component cmp)
    {
        return(ta.getCellForeground(rowKey, colKey));
    }

    /**
     * Gets the text color of a selected cell
     */
    protected Color getSelectedTextColor(Object value, boolean isSelected, boolean isFocused, int row, int col, ConfigurableTable table, TableAppearance ta, AbstractSortableTable m, Object rowKey, String colKey, Component cmp)
    {
        return(ta.getSelectionForeground());
    }
}
