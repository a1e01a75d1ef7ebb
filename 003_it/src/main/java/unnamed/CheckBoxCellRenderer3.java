/*
 * Shows a table cell as a check box whose ticked state comes from the cell value, styled with the
 * font, alignment and colors that the table's CellStyle gives for that row and column. Swing calls
 * getTableCellRendererComponent, which hands off to prepareRenderer. That method finds the row and
 * column keys and picks the selected or unselected colors, then applyStyle pushes them onto this
 * component and ticks it through convertValue. renderCell computes the same style inputs with
 * selection and focus forced to false, but returns only the Boolean from convertValue instead of
 * the component. The same instance is restyled on every call, so every property it paints must be
 * set each time.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.CellStyle;
import it.brilevik.gatemarket.gui.ui.table.CellValueRenderer;
import it.brilevik.gatemarket.gui.ui.table.FilterableTable;
import it.brilevik.gatemarket.gui.ui.table.RowData;

public class CheckBoxCellRenderer3 extends JCheckBox implements CellValueRenderer {

    //empty string
    protected static final String empty_string = "";

    /**
     * Centers the box by default, but applyStyle replaces this with the CellStyle alignment on
     * every render.
     */
    public CheckBoxCellRenderer3() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    private Component getComponent() {
        return this;
    }

    @Override
    public Object renderCell(Object aoVal, int aiRow, int aiLocalX, Object aiModelRow, String asColumnKey, FilterableTable aTable) {
        // Passes this component itself, so the renderCell path works on the same shared instance
        // as the Swing path.
        return renderCellComponent(getComponent(), aoVal,aiRow,aiLocalX,aiModelRow,asColumnKey,aTable);
    }

    /**
     * Unlike prepareRenderer, uses aiModelRow directly as the row key for font, alignment, format
     * and color lookups, and always uses the unselected colors.
     */
    protected Object renderCellComponent(Component c, Object aoVal, int aiRow, int aiLocalX, Object aiModelRow, String asColumnKey, FilterableTable aTable) {
        CellStyle tFormatter = aTable.getFormatSettings();
        Font tFont = tFormatter.getFont(aiModelRow, asColumnKey);
        int tnAlignment = tFormatter.getAlignment(aiModelRow, asColumnKey);

        RowData tColumnModel = aTable.getColumnModel2();
        Object tColumnKey = null;

        Color tBgColor = getBackgroundColor(aoVal, false, false, aiRow, aiLocalX, aTable, tFormatter,tColumnModel,aiModelRow,asColumnKey,c);
        Color tFgColor = getForegroundColor(aoVal, false, false, aiRow, aiLocalX, aTable, tFormatter, tColumnModel,aiModelRow,asColumnKey,c);

        Object tValue = convertValue(c, tFont, tnAlignment, tBgColor, tFgColor, aoVal, tFormatter.getFormat(aiModelRow, asColumnKey), aiRow, aiLocalX, false, false);

        return tValue;
    }

    /**
     * Stripes rows by index: aiRow 0 gives (0+1)%2 = 1 and reads "Table.BackgroundOdd", while
     * aiRow 1 gives 2%2 = 0 and reads "Table.BackgroundEven", so the keys follow one-based row
     * counting.
     */
    protected Color getBackgroundColor(Object aoVal, boolean abSelected, boolean abFocused, int aiRow, int aiLocalX, FilterableTable aTable, CellStyle atFormatter,RowData atColumnModel, Object aiModelRow, String asColumnKey, Component aComp) {
        if ((aiRow + 1) % 2 == 0) {
            return (Color) atFormatter.getUiDefaults().get("Table.BackgroundEven");
        } else {
            return (Color) atFormatter.getUiDefaults().get("Table.BackgroundOdd");
        }
    }

    /**
     * With a Format, the value is formatted to text and read with Boolean.valueOf, so only text
     * equal to "true" (ignoring case) ticks the box. Without a Format, the value must already be a
     * Boolean or null, and null becomes false; any other type fails at the cast.
     */
    protected Boolean convertValue(Component c, Font aoFont, int anAlignment, Color aoBackgroundColor, Color aoForegroundColor, Object aoVal, Format aoFormat, int aiRow, int aiLocalX, boolean abSelected, boolean abFocused) {
        Object tCellValue = aoVal;

        if (aoFormat != null) {
            tCellValue = Boolean.valueOf(aoFormat.format(aoVal));
        }

        if (tCellValue == null) {
            tCellValue = false;
        }

        return ((Boolean) tCellValue).booleanValue();
    }

    /**
     * Reads the selection background from the CellStyle's UI defaults, while both foreground
     * methods read from the global UIManager instead.
     */
    protected Color getSelectedBackgroundColor(Object aoVal, boolean abSelected, boolean abFocused, int aiRow, int aiLocalX, FilterableTable aTable, CellStyle atFormatter,RowData atColumnModel, Object aiModelRow, String asColumnKey, Component aComp) {
        return (Color) atFormatter.getUiDefaults().get("Table.SelectedCellBackground");
    }

    /**
     * Gives the same foreground to every row, whatever the value or the stripe.
     */
    protected Color getForegroundColor(Object aoVal, boolean abSelected, boolean abFocused, int aiRow, int aiLocalX, FilterableTable aTable, CellStyle atFormatter,RowData atColumnModel, Object aiModelRow, String asColumnKey, Component aComp) {
        return UIManager.getColor("Table.foreground");
    }

    protected Color getSelectedForegroundColor(Object aoVal, boolean abSelected, boolean abFocused, int aiRow, int aiLocalX, FilterableTable aTable, CellStyle atFormatter,RowData atColumnModel, Object aiModelRow, String asColumnKey, Component aComp) {
        return UIManager.getColor("Table.selectionForeground");
    }

    /**
     * Casts the table to FilterableTable, so this renderer only works when installed on such a
     * table.
     */
    @Override
    public Component getTableCellRendererComponent(JTable aoTable, Object aoValue, boolean abIsSelected, boolean abHasFocus, int aiRow, int aiColumn) {
        return prepareRenderer(aoValue, abIsSelected, abHasFocus, aiRow, aiColumn, (FilterableTable) aoTable);
    }

    /**
     * aiRow is a view row, looked up through RowData to get the row key; aiLocalX is a view
     * column, converted to a model index and then to a column key. Both keys drive the font,
     * alignment and format lookups.
     */
    public Component prepareRenderer(Object aoVal, boolean abSelected, boolean abFocused, int aiRow, int aiLocalX, FilterableTable aTable) {
        CellStyle tFormatter = aTable.getFormatSettings();
        Component c = getComponent();

        RowData tColumnModel = aTable.getColumnModel2();
        Object tRowKey = tColumnModel.getRowValue(aiRow);

        String tColumnKey = aTable.getColumnController().getColumnKeyAt(aTable.convertColumnIndexToModel(aiLocalX));

        Font tFont = tFormatter.getFont(tRowKey, tColumnKey);
        int tnAlignment = tFormatter.getAlignment(tRowKey, tColumnKey);

        Color tBgColor = null;
        Color tFgColor = null;

        // Selection alone picks the color pair; abFocused is passed along but does not change the
        // result here.
        if (abSelected) {
            tBgColor = getSelectedBackgroundColor(aoVal, abSelected, abFocused, aiRow, aiLocalX, aTable, tFormatter,tColumnModel,tRowKey,tColumnKey,c);
            tFgColor = getSelectedForegroundColor(aoVal, abSelected, abFocused, aiRow, aiLocalX, aTable, tFormatter, tColumnModel,tRowKey,tColumnKey,c);
        } else {
            tBgColor = getBackgroundColor(aoVal, abSelected, abFocused, aiRow, aiLocalX, aTable, tFormatter,tColumnModel,tRowKey,tColumnKey,c);
            tFgColor = getForegroundColor(aoVal, abSelected, abFocused, aiRow, aiLocalX, aTable, tFormatter, tColumnModel,tRowKey,tColumnKey,c);
        }

        applyStyle(c, tFont, tnAlignment, tBgColor, tFgColor, aoVal, tFormatter.getFormat(tRowKey, tColumnKey), aiRow, aiLocalX, abSelected, abFocused);

        return c;
    }

    /**
     * Sets font, alignment and colors before the selected state, so every cell overwrites what the
     * previous cell left on this shared component.
     */
    protected void applyStyle(Component c, Font aoFont, int anAlignment, Color aoBackgroundColor, Color aoForegroundColor, Object aoVal, Format aoFormat, int aiRow, int aiLocalX, boolean abSelected, boolean abFocused) {
        setFont(aoFont);
        setHorizontalAlignment(anAlignment);
        setBackground(aoBackgroundColor);
        setForeground(aoForegroundColor);

        boolean tValue = convertValue(c, aoFont, anAlignment, aoBackgroundColor, aoForegroundColor, aoVal, aoFormat, aiRow, aiLocalX, abSelected, abFocused);
        setSelected(tValue);

    }
}
