/*
 * A single check box instance renders every Boolean cell. Each call restyles that instance and
 * returns it, so nothing left over from the previous cell may be relied on. The colors and the
 * empty border are read once in the constructor. Each render sets the font and border through
 * applyCellStyle first, then the colors for selection or row parity, then the check state.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A CheckBox-based renderer for Boolean cells in Swing JTables. Selected rows use
 * the table selection colors, other rows alternate between the even and odd
 * cell backgrounds, and a focused editable cell gets the UI focus colors.
 */
class FocusableCheckBoxRenderer
        extends JCheckBox
        implements java.io.Serializable, javax.swing.table.TableCellRenderer {
    String text;
    private Color oddBackground;
    private Color evenBackground;
    private Color foreground;
    private Color selBackground;
    private Color selForeground;
    private EmptyBorder noFocusBorder;

    /**
     * The look-and-feel colors are cached once here, so later UIManager changes do not reach these
     * fields. The 1-pixel empty border stands in for the focus highlight border on cells without
     * focus.
     */
    public FocusableCheckBoxRenderer() {
        oddBackground = UIManager.getColor("Table.oddCellBackground");
        evenBackground = UIManager.getColor("Table.evenCellBackground");
        foreground = UIManager.getColor("Table.foreground");
        selBackground = UIManager.getColor("Table.selectionBackground");
        selForeground = UIManager.getColor("Table.selectionForeground");
        noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // Font and border are set first. The selection or row-parity colors below then overwrite
        // any foreground or background set inside applyCellStyle.
        applyCellStyle(table, value, isSelected, hasFocus, row, column);


        if (isSelected) {
            setForeground(selForeground);
            setBackground(selBackground);
        } else {
            setForeground(foreground);

            //do odd even alternating lines
            if (row % 2 == 0) {
                setBackground(evenBackground);
            } else {
                setBackground(oddBackground);
            }
        }
        // A null value shows as unchecked. A non-null value is cast to Boolean, so any other type
        // would throw ClassCastException.
        if (value != null) this.setSelected((Boolean)value); else setSelected(false);
        return this;
    }

    /**
     * Focused cells take the look-and-feel highlight border. Focus colors are applied only when
     * the cell is unselected and editable, and only for keys the look-and-feel defines.
     */
    public void applyCellStyle(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setFont(table.getFont());

        if (hasFocus) {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            if (!isSelected && table.isCellEditable(row, column)) {
                Color col;
                col = UIManager.getColor("Table.focusCellForeground");
                if (col != null) {
                    super.setForeground(col);
                }
                col = UIManager.getColor("Table.focusCellBackground");
                if (col != null) {
                    super.setBackground(col);
                }
            }
        } else {
            // The border is reset on every call because the shared component would otherwise keep
            // the highlight border from the last focused cell.
            setBorder(noFocusBorder);
        }
    }
}
