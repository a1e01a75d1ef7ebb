/*
 * Renders a cell's text in a JTextArea so it may span several lines, and resizes the table row to
 * fit. getTableCellRendererComponent stores the table, and the base class then calls doSettings,
 * which sets the text, computes the height from the line count and the font height, and styles the
 * area. A single text area is reused for every cell.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JTextArea;

public class TextAreaCellRenderer extends BaseCellRenderer2 {

    /**
     * Set in getTableCellRendererComponent before the base class styles the cell; doSettings relies on it being
     * non-null.
     */
    private GTable table;
    private JTextArea jta = new JTextArea();

    @Override
    protected Component getComponent () {
        return jta;
    }

    @Override
    protected void doSettings (
        Component cellTextProvider,
        Font font,
        int alignment,
        Color bg,
        Color fg,
        Object value,
        Format format,
        int row,
        int col,
        boolean isSelected,
        boolean hasFocus) {

        String text = getVisibleObject (
            cellTextProvider,
            font,
            alignment,
            bg,
            fg,
            value,
            format,
            row,
            col,
            isSelected,
            hasFocus);

        // Carriage returns become newlines so the text area counts them as line breaks. A CRLF
        // pair thus gives two breaks: a\r\nb becomes a\n\nb, which counts 3 lines.
        text = text.replace('\r', '\n');

        jta.setText (text);

        int lineCount = jta.getLineCount ();
        int lineHeight = table.getFontMetrics(font).getHeight();
        // Example: 3 lines with a 16-pixel font height give a 48-pixel row.
        int textHeight = lineCount * lineHeight;
        int rowHeight = table.getRowHeight(row);

        /*
         * Setting the row height
         */
        if (textHeight == 0 && rowHeight != lineHeight) {
            // A zero text height sets the row to one line height rather than to zero.
            table.setRowHeight (row, lineHeight);
        } else if (rowHeight != textHeight && textHeight != 0) {
            // The row is changed only when its height differs, so a row that already fits its text
            // is left alone.
            table.setRowHeight (row, textHeight);
        }

        /*
         * Appearance styling of the text area
         */
        jta.setFont (font);
        jta.setBackground (bg);
        jta.setForeground (fg);
    }

    @Override
    public Component getTableCellRendererComponent (
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int col,
        GTable table) {

        // Stored before the base call because it leads to doSettings, which
        // reads this field.
        this.table = table;
        return super.getTableCellRendererComponent (value, isSelected, hasFocus, row, col, table);
    }

}
