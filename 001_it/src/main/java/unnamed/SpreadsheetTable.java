package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.CellProperty;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Document;

/**
 * A sheet: a grid of cells named A1, B1, ... holding numbers, texts, formulas ('=SUM(A1:A3)') and linked market
 * data fields, each cell with its own properties (format, alignment, font, colours). Formulas are worked out again
 * whenever a cell changes.
 */
public class SpreadsheetTable extends JTable implements Sheet {

    /** A typed-in cell: a number, a text, or a formula and its last result. */
    public static class Cell implements CellValue2 {
        final String formula;
        Object value;

        Cell(String formula, Object value) {
            this.formula = formula;
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        public boolean isFormula() {
            return formula != null;
        }

        public Object getFormula() {
            return formula;
        }

        public String getTypeName() {
            return formula != null ? "Formula" : value instanceof Number ? "Number" : "Text";
        }

        public String getValueText() {
            return value == null ? "" : value instanceof Double ? plain((Double) value) : value.toString();
        }

        public boolean isEmpty() {
            return formula == null && (value == null || value.toString().length() == 0);
        }

        public boolean isConnected() {
            return true;
        }

        /** As the input field shows it: the formula with its '=', else the value. */
        @Override
        public String toString() {
            return formula != null ? '=' + formula : getValueText();
        }
    }

    /** 101.0 is "101", 101.5 "101.5". */
    static String plain(Double d) {
        return d.doubleValue() == Math.rint(d.doubleValue()) && !d.isInfinite() ? String.valueOf(d.longValue()) : d.toString();
    }

    private final SheetModel model;
    private final Map properties = new HashMap();

    public SpreadsheetTable(int rows, int cols, int rowHeight, int colWidth, Document document) {
        model = new SheetModel(rows, cols);
        setModel(model);
        setRowHeight(rowHeight);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        for (int i = 0; i < cols; i++) {
            getColumnModel().getColumn(i).setPreferredWidth(colWidth);
        }
        getTableHeader().setReorderingAllowed(false);
        setCellSelectionEnabled(true);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setDefaultRenderer(Object.class, new FormattingCellRenderer(this));
        JTextField editorField = new JTextField();
        if (document != null) {
            editorField.setDocument(document);
        }
        setDefaultEditor(Object.class, new TextFieldCellEditor(editorField));
    }

    /** The cell's value: a number, a text, an error's text, or null when the cell is empty or out of the sheet. */
    public Object getValue(int row, int col) {
        if (row < 0 || col < 0 || row >= model.cells.length || col >= model.cells[0].length || model.cells[row][col] == null) {
            return null;
        }
        return model.cells[row][col].getValue();
    }

    public Number getNumber(int row, int col) {
        Object value = getValue(row, col);
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            return value != null ? Double.valueOf(value.toString().trim()) : Double.valueOf(0);
        } catch (NumberFormatException ex) {
            return Double.valueOf(0);
        }
    }

    private static String propertyKey(String key, int row, int col) {
        return key + ';' + row + ';' + col;
    }

    public CellProperty getCellProperty(String key, int row, int col) {
        return (CellProperty) properties.get(propertyKey(key, row, col));
    }

    public void setCellProperty(String key, Object value, int row, int col) {
        CellProperty property = CellProperty.create(key, null, null);
        property.setValue(value);
        properties.put(propertyKey(key, row, col), property);
    }

    public void clearCellProperty(String key, int row, int col) {
        properties.remove(propertyKey(key, row, col));
    }

    /** Every property of the sheet: "key;row;col" to its CellProperty. */
    public Map getCellProperties() {
        return properties;
    }

    public void refreshRange(int firstRow, int lastRow, int firstCol, int lastCol) {
        model.fireTableRowsUpdated(firstRow, lastRow);
    }

    /** Inserts an empty row above the selected one (the last row drops off). */
    public void insertRow() {
        int at = Math.max(getSelectedRow(), 0);
        CellValue2[][] cells = model.cells;
        for (int r = cells.length - 1; r > at; r--) {
            cells[r] = cells[r - 1];
        }
        cells[at] = new CellValue2[cells[0].length];
        recalculate();
        model.fireTableDataChanged();
    }

    /** Deletes the selected row; the rows below move up. */
    public void deleteRow() {
        int at = getSelectedRow();
        if (at < 0) {
            return;
        }
        CellValue2[][] cells = model.cells;
        for (int r = at; r < cells.length - 1; r++) {
            cells[r] = cells[r + 1];
        }
        cells[cells.length - 1] = new CellValue2[cells[0].length];
        recalculate();
        model.fireTableDataChanged();
    }

    /** Inserts an empty column left of the selected one (the last column drops off). */
    public void insertColumn() {
        int at = Math.max(getSelectedColumn(), 0);
        CellValue2[][] cells = model.cells;
        for (int r = 0; r < cells.length; r++) {
            System.arraycopy(cells[r], at, cells[r], at + 1, cells[r].length - at - 1);
            cells[r][at] = null;
        }
        recalculate();
        model.fireTableDataChanged();
    }

    /** Deletes the selected column; the columns right of it move left. */
    public void deleteColumn() {
        int at = getSelectedColumn();
        if (at < 0) {
            return;
        }
        CellValue2[][] cells = model.cells;
        for (int r = 0; r < cells.length; r++) {
            System.arraycopy(cells[r], at + 1, cells[r], at, cells[r].length - at - 1);
            cells[r][cells[r].length - 1] = null;
        }
        recalculate();
        model.fireTableDataChanged();
    }

    /** Works out every formula again; the selected cells stay selected. */
    public void refreshData() {
        recalculate();
        model.fireTableRowsUpdated(0, model.getRowCount() - 1);
    }

    /** Empties the selected cells. */
    public void resetData() {
        int[] rows = getSelectedRows(), cols = getSelectedColumns();
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < cols.length; j++) {
                model.cells[rows[i]][cols[j]] = null;
            }
        }
        refreshData();
    }

    /** Works out the formulas again, a few rounds so a formula that reads another's result catches up. */
    void recalculate() {
        CellValue2[][] cells = model.cells;
        boolean changed = true;
        for (int round = 0; round < 10 && changed; round++) {
            changed = false;
            for (int r = 0; r < cells.length; r++) {
                for (int c = 0; c < cells[r].length; c++) {
                    if (cells[r][c] instanceof Cell && cells[r][c].isFormula()) {
                        Cell cell = (Cell) cells[r][c];
                        Object value;
                        try {
                            value = FunctionRegistry.evaluate(this, cell.formula, c, r, Expression.columnName(c) + Expression.rowName(r));
                        } catch (MessageException2 ex) {
                            value = ex.toString();
                        } catch (RuntimeException ex) {
                            value = "#VALUE!";
                        }
                        if (value == null ? cell.value != null : !value.equals(cell.value)) {
                            cell.value = value;
                            changed = true;
                        }
                    }
                }
            }
        }
    }

    /** Linked cells take their records' last values, and the formulas follow. */
    public void refreshLinks() {
        CellValue2[][] cells = model.cells;
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                if (cells[r][c] instanceof CellSubscription) {
                    ((CellSubscription) cells[r][c]).refresh();
                }
            }
        }
        refreshData();
    }

    /** The cells of the sheet, by row and column (null where empty). */
    public CellValue2[][] getCells() {
        return model.cells;
    }

    /** The grid's cells; a value set is a linked cell, an error, or a typed text ('=' starts a formula). */
    final class SheetModel extends AbstractTableModel {
        final CellValue2[][] cells;

        SheetModel(int rows, int cols) {
            cells = new CellValue2[rows][cols];
        }

        public int getRowCount() {
            return cells.length;
        }

        public int getColumnCount() {
            return cells.length == 0 ? 0 : cells[0].length;
        }

        @Override
        public String getColumnName(int col) {
            return Expression.columnName(col);
        }

        /** A linked cell follows its field: no editor opens on it (the input line replaces it). */
        @Override
        public boolean isCellEditable(int row, int col) {
            return !(cells[row][col] instanceof CellSubscription);
        }

        public Object getValueAt(int row, int col) {
            return cells[row][col];
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            if (value instanceof CellValue2 || value == null) {
                cells[row][col] = (CellValue2) value;
            } else if (value instanceof MessageException2) {
                cells[row][col] = new Cell(null, value.toString());
            } else {
                String text = value.toString();
                if (text.length() == 0) {
                    cells[row][col] = null;
                } else if (text.startsWith("=")) {
                    cells[row][col] = new Cell(text.substring(1), null);
                } else {
                    Object v;
                    try {
                        v = Double.valueOf(text.trim());
                    } catch (NumberFormatException ex) {
                        v = text;
                    }
                    cells[row][col] = new Cell(null, v);
                }
            }
            recalculate();
            fireTableRowsUpdated(0, getRowCount() - 1);
        }
    }
}
