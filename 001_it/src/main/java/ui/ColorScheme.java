package ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Base of the strategy editor's property tables, one for each kind of element that
 * PropertiesPanel shows: a table of label and value rows for the element being shown. It also
 * holds the fonts and colours that the editor's cell renderers share.
 */
public abstract class ColorScheme extends JTable {

    public static final Font fontPlain = tableFont();
    public static final Font fontBold = fontPlain.deriveFont(Font.BOLD);
    public static final Font fontItalic = fontPlain.deriveFont(Font.ITALIC);
    /** values */
    public static final Color foreNormal = Color.BLACK;
    /** values that are not set, or can not be changed */
    public static final Color foreGrey = Color.GRAY;
    /** the functions every strategy may call (StgyCatalog's) */
    public static final Color forePredefFunc = new Color(0, 0, 160);
    /** AND conditions (the look and feel's "Blue", as in the monitor's condition editor) */
    public static final Color foreAND = UIManager.getColor("Blue") != null ? UIManager.getColor("Blue") : Color.BLUE;

    protected final PropertiesPanel propsUI;

    protected ColorScheme(PropertiesPanel propsUI) {
        super(new DefaultTableModel(0, 2));
        this.propsUI = propsUI;
    }

    private static Font tableFont() {
        Font font = UIManager.getFont("Table.font");
        return font != null ? font : new Font("Dialog", Font.PLAIN, 12);
    }

    public PropertiesPanel getPropertiesPanel() {
        return propsUI;
    }

    /** shows the properties of the element (null: none) */
    public abstract void setCurrentObject(Object element);

    public abstract Object getCurrentObject();

    /** shows the current element's properties again, after it changed */
    public abstract void refreshCurrent();

    public abstract void clear();

    /** what PropertiesPanel puts on screen for this table */
    public Component getViewComponent() {
        return this;
    }

    /** starts editing the first value (the element's name) */
    public void focusFirstCell() {
    }

    /** starts editing the second value (the element's type) */
    public void editSecondRow() {
    }

    /** the table's model holds the given number of rows */
    public static void setRowCount(JTable table, int rows) {
        ((DefaultTableModel) table.getModel()).setRowCount(rows);
    }

    /** the table's model holds the given number of empty rows */
    public static void resetTable(JTable table, int rows) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.setRowCount(0);
        model.setRowCount(rows);
    }
}
