/*
 * Renders spreadsheet cells by combining per-cell properties looked up on the SpreadsheetTable
 * with colours taken from the UI defaults. configureLabel first sets text, format and alignment,
 * and the colour step then picks background and foreground. A disconnected CellValue2 gets the
 * connection-down colours. Other cells use their background and foreground properties when present
 * and otherwise fall back to the selection, even-row or odd-row defaults. A font property
 * overrides the standard label font. One instance serves many cells, so colours and font are set
 * on every call rather than kept from the previous cell.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.CellProperty;
import it.brilevik.gatemarket.gui.util.UiDefaults;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.SwingConstants;

class FormattingCellRenderer extends DefaultTableCellRenderer
{

    /**
     * Default colours and the font are read once here, so later changes to the UI defaults do not
     * reach an existing renderer.
     */
    FormattingCellRenderer(SpreadsheetTable spreadsheetTable)
    {
        oddBackground = UiDefaults.getColor("Table.oddCellBackground");
        evenBackground = UiDefaults.getColor("Table.evenCellBackground");
        foreground = UiDefaults.getColor("Table.foreground");
        selBackground = UiDefaults.getColor("Table.selectionBackground");
        selForeground = UiDefaults.getColor("Table.selectionForeground");
        connDownBackground = UiDefaults.getColor("Table.ConnectionDownCellBackground");
        connDownForeground = UiDefaults.getColor("Table.ConnectionDownCellForeground");
        emptyBorder = BorderFactory.createEmptyBorder();
        stdFont = UIManager.getDefaults().getFont("Label.font");
        spreadsheet = spreadsheetTable;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        configureLabel(value, hasFocus, isSelected, row, column);
        // A disconnected cell ignores its colour properties, but its connection-down background
        // still takes part in the selection blend below.
        if((value instanceof CellValue2) && !((CellValue2)value).isConnected())
        {
            back = connDownBackground;
            fore = connDownForeground;
        } else
        {
            // Property values are cast to Color, so background and foreground properties must hold
            // Color objects.
            pending = spreadsheet.getCellProperty("background", row, column);
            if(pending != null)
                back = (Color)pending.getValue();
            else
                back = null;
            pending = spreadsheet.getCellProperty("foreground", row, column);
            if(pending != null)
                fore = (Color)pending.getValue();
            else
                fore = null;
        }
        // Blend example: a cell background of (200, 100, 0) with a selection background of (0,
        // 100, 200) gives (100, 100, 100), each channel moving half way and truncated to int.
        if(isSelected)
        {
            // Blend the cell's own background halfway towards the selection background
            if(back != null)
                back = new Color((int)(back.getRed() + 0.5D * (selBackground.getRed() - back.getRed())), (int)(back.getGreen() + 0.5D * (selBackground.getGreen() - back.getGreen())), (int)(back.getBlue() + 0.5D * (selBackground.getBlue() - back.getBlue())));
            // An explicit foreground wins even on selected cells; only missing colours fall back
            // to the selection colours.
            setForeground(fore != null ? fore : selForeground);
            setBackground(back != null ? back : selBackground);
        } else
        {
            setForeground(fore != null ? fore : foreground);
            // Unselected cells without a background property alternate by row index: rows 0, 2, 4
            // use the even colour and rows 1, 3, 5 the odd one.
            if(row % 2 == 0)
                setBackground(back != null ? back : evenBackground);
            else
                setBackground(back != null ? back : oddBackground);
        }
        // Resetting to the standard font when no property exists keeps a font from an earlier cell
        // from carrying over.
        pending = spreadsheet.getCellProperty("font", row, column);
        if(pending != null)
            setFont((Font)pending.getValue());
        else
            setFont(stdFont);
        return this;
    }

    /**
     * Sets text and alignment; a numeric value aligns right and anything else left.
     */
    protected void configureLabel(Object value, boolean hasFocus, boolean isSelected, int row, int column)
    {
        // Only CellValue2 values get formatting, property alignment and vertical centring; other
        // values just get their toString text, with alignment left as the previous call set it.
        if(value instanceof CellValue2)
        {
            CellValue2 cellvalue = (CellValue2)value;
            setBorder(emptyBorder);
            Object content = cellvalue.getValue();
            pending = spreadsheet.getCellProperty("format", row, column);
            if(pending != null)
            {
                try
                {
                    // The formatted string replaces the content, but alignment still follows the
                    // raw content's type, so a formatted number stays right-aligned.
                    String s = ((Format)pending.getValue()).format(content);
                    if(content instanceof Number)
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    else
                        setHorizontalAlignment(SwingConstants.LEFT);
                    content = s;
                }
                catch(Exception exception)
                {
                    // If the format throws, the raw content is shown through toString and aligned
                    // left, even when it is a number.
                    setHorizontalAlignment(SwingConstants.LEFT);
                }
                pending = null;
            } else
            if(content instanceof Number)
                setHorizontalAlignment(SwingConstants.RIGHT);
            else
                setHorizontalAlignment(SwingConstants.LEFT);
            setText(content != null ? content.toString() : "");
            pending = spreadsheet.getCellProperty("alignment", row, column);
            if(pending != null)
            {
                // An alignment property overrides the type-based horizontal alignment and must
                // hold an int array with a horizontal and then a vertical SwingConstants value.
                int alignment[] = (int[])pending.getValue();
                setHorizontalAlignment(alignment[0]);
                setVerticalAlignment(alignment[1]);
            } else
            {
                Object obj2 = null;
                // Without the property, vertical alignment is reset to centre on each call.
                setVerticalAlignment(SwingConstants.CENTER);
            }
        } else
        {
            setBorder(emptyBorder);
            setText(value != null ? value.toString() : "");
        }
    }

    /**
     * Holds the most recent property lookup and is overwritten by each getCellProperty call in
     * both methods.
     */
    CellProperty pending;
    Color oddBackground;
    Color evenBackground;
    Color foreground;
    Color selBackground;
    Color selForeground;
    Color connDownBackground;
    Color connDownForeground;
    private Border emptyBorder;
    /**
     * back and fore apply only to the current call and are reassigned on every call before they
     * are read.
     */
    private Color back;
    private Color fore;
    private Font stdFont;
    final SpreadsheetTable spreadsheet;
}
