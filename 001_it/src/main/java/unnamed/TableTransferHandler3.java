/*
 * Provides copy and paste between SpreadsheetTable components. createTransferable captures the
 * selected cells, with values, formulas, colours and fonts, as a CellCopy grid, plus a tab and
 * newline text of the values, and wraps both in a MarketDataBundle inside a DataFlavors2.
 * importData prefers the primary cell flavor, then the secondary one. It tiles CellCopy grids
 * across the selection through pasteCells, which shifts formulas, and tiles other arrays through
 * the listener's pasteValues. With no bundle, it pastes plain text once through pasteText. Copy is
 * the only source action offered.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.CellProperty;
import it.brilevik.gatemarket.util.PropertyParser;

/**
 * Abilita il copia/incolla in foglio, utilizza i data flavor
 */
public class TableTransferHandler3 extends TransferHandler {

    /**
     * Receives prepareArea before each tiled CellCopy block and pasteValues for each array block,
     * so it must be non-null whenever a bundle is pasted.
     */
    ClipboardPasteListener clipboardListener;

    /** Permette di dare in pasto un ascoltatore per il clipboard */
    public TableTransferHandler3(ClipboardPasteListener clipboard) {
        super();
        this.clipboardListener = clipboard;
    }

    /**
     * Controlla che il trasferimento sia possibile dall'area in oggetto
     */
    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        // Accepts the import if any offered flavor equals one of these three. The loop stops at
        // the first match, and an empty array gives false.
        DataFlavor primaryFlavor = DataFlavors2.PRIMARY_CELLS_FLAVOR;
        DataFlavor secondaryFlavor = DataFlavors2.SECONDARY_CELLS_FLAVOR;
        DataFlavor stringFlavor = DataFlavors2.stringFlavor; // stringa semplice
        boolean supported = false;
        int i = 0;
        while (i < flavors.length && !supported) {
            supported = (flavors[i].equals(primaryFlavor) || flavors[i].equals(secondaryFlavor) ||
                    flavors[i].equals(stringFlavor) ? true : false);
            i++;
        }
        return supported;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        if (c instanceof SpreadsheetTable) {
            SpreadsheetTable src = (SpreadsheetTable) c;

            // With neither row nor column selection enabled there is no meaningful selection, so
            // nothing is exported.
            if (!src.getRowSelectionAllowed() && !src.getColumnSelectionAllowed()) {
                return null;
            }
            int[] rows = null;
            int[] cols = null;

            // Create a list of all the selected row indices
            if (!src.getRowSelectionAllowed()) {
                // When row selection is off, every row is taken, so the copy covers whole columns
                // of the table.
                int rowCnt = src.getRowCount();

                rows = new int[rowCnt];

                for (int i = 0; i < rowCnt; i++) {
                    rows[i] = i;
                }
            } else {
                rows = src.getSelectedRows();
            }

            // Create a list of all the selected column indices
            if (!src.getColumnSelectionAllowed()) {
                // Likewise, when column selection is off, every column is taken, so the copy
                // covers whole rows.
                int colCnt = src.getColumnCount();

                cols = new int[colCnt];
                for (int i = 0; i < colCnt; i++) {
                    cols[i] = i;
                }
            } else {
                cols = src.getSelectedColumns();
            }

            // An empty selection exports nothing. This also guarantees that the grid has at least
            // one row and one column, which importData relies on.
            if (rows == null || cols == null ||
                    rows.length == 0 || cols.length == 0) return null;

            CellCopy cellsCopy[][] = new CellCopy[rows.length][cols.length];
            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < rows.length; i++) {
                for (int j = 0; j < cols.length; j++) {
                    // Each value must be a CellValue2 or null. A null cell keeps the CellCopy
                    // defaults and adds an empty string to the text.
                    CellValue2 currCell = (CellValue2) src.getValueAt(rows[i], cols[j]);
                    CellCopy cpy = new CellCopy();
                    // The original position is stored so that pasting can shift formula references
                    // by the distance the cell moves.
                    cpy.baseRow = rows[i];
                    cpy.baseCol = cols[j];
                    // gestione formule dato non nullo
                    String val = "";
                    if (currCell != null) {
                        val = (currCell.getValue() == null ? "" : currCell.getValue().toString());
                        cpy.isFormula = currCell.isFormula();
                        // exp is set only for formula cells, while staticValue holds the value's
                        // text in both cases.
                        cpy.exp = currCell.isFormula() ? currCell.getFormula().toString() : null;
                        cpy.staticValue = val;
                    }

                    // Style properties are captured only when the cell has them. Absent ones stay
                    // null, so pasting leaves the target's own style untouched.
                    CellProperty space =
                            (src.getCellProperty("background", rows[i], cols[j]));
                    if (space != null) {
                        cpy.background = (Color) space.getValue();
                    }
                    space = (src.getCellProperty("foreground", rows[i], cols[j]));
                    if (space != null) {
                        cpy.foreground = (Color) space.getValue();
                    }
                    space = (src.getCellProperty("font", rows[i], cols[j]));
                    if (space != null) {
                        cpy.font = (Font) space.getValue();
                    }

                    cellsCopy[i][j] = cpy;
                    // Example: a 2x2 selection holding a, b, c, d gives "a\tb\nc\td", with no
                    // trailing tab or newline.
                    buf = buf.append(val);
                    if (j < cols.length - 1) {
                        buf.append('\t');
                    }
                }
                if (i < rows.length - 1) {
                    buf.append('\n');
                }
            }

            MarketDataBundle mdb = new MarketDataBundle(cellsCopy, buf.toString());
            return new DataFlavors2(mdb);
        }
        return null;
    }

    @Override
    public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
        super.exportToClipboard(comp, clip, action);
    }

    @Override
    public boolean importData(JComponent c, Transferable t) {
        if (!(c instanceof SpreadsheetTable)) {
            return false;
        }
        SpreadsheetTable target = (SpreadsheetTable) c;
        // The paste is anchored at the first selected row and the first selected column.
        int startRow = target.getSelectedRow();
        int startCol = target.getSelectedColumn();
        int rowsNum = target.getSelectedRowCount();
        int colsNum = target.getSelectedColumnCount();

        // With no selected row or column there is no anchor, so the paste is refused.
        if (startRow == -1 || startCol == -1) {
            return false;
        }

        // in caso di eccezioni, prova a gestire sempre in modo
        // approssimativo l'evento di incollamento
        try {
            MarketDataBundle bean = null;
            if (t.isDataFlavorSupported(DataFlavors2.PRIMARY_CELLS_FLAVOR)) {
                bean = (MarketDataBundle) t.getTransferData(DataFlavors2.PRIMARY_CELLS_FLAVOR);
            } else if (t.isDataFlavorSupported(DataFlavors2.SECONDARY_CELLS_FLAVOR)) {
                bean = (MarketDataBundle) t.getTransferData(DataFlavors2.SECONDARY_CELLS_FLAVOR);
            }

            if (bean != null) {
                Object[][] cpy = (Object[][]) bean.obj;
                int rows = cpy.length;
                int cols = cpy[0].length;
                // A one-cell-wide selection takes the copied size. Otherwise the block is tiled by
                // integer division. Example: copying 2x1 into a 5x1 selection gives rowRepeat
                // 5/2=2, so blocks start at startRow and startRow+2, and the fifth row is left as
                // it is. A selection smaller than the copy gives 0 repeats, so nothing is pasted,
                // yet the method still returns true.
                if (rowsNum == 1) {
                    rowsNum = rows;
                }
                if (colsNum == 1) {
                    colsNum = cols;
                }
                int rowRepeat = rowsNum / rows;
                int colRepeat = colsNum / cols;
                // mondo CellCopy
                if (cpy[0][0] instanceof CellCopy) {
                    for (int iRep = 0; iRep < rowRepeat; iRep++) {
                        for (int jRep = 0; jRep < colRepeat; jRep++) {
                            pasteCells(target, cpy, startRow + iRep * rows, startCol + jRep * cols);
                        }
                    }
                } else { // mondo array
                    for (int iRep = 0; iRep < rowRepeat; iRep++) {
                        for (int jRep = 0; jRep < colRepeat; jRep++) {
                            pasteBlock(target, cpy, startRow + iRep * rows, startCol + jRep * cols);
                        }
                    }
                }
            } else {
                // Text is pasted once at the anchor, with no tiling.
                if (t.isDataFlavorSupported(DataFlavors2.stringFlavor)) {
                    pasteText(target, t.getTransferData(DataFlavors2.stringFlavor),
                            startRow, startCol);
                }
            }
        } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (java.lang.ClassCastException cce) {
            try {
                if (t.isDataFlavorSupported(DataFlavors2.stringFlavor)) {
                    pasteText(target, t.getTransferData(DataFlavors2.stringFlavor),
                            startRow, startCol);
                }
            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
                return false;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return false;
            }
        }
        // Reports success once the paste ran without a flavor or I/O error.
        return true;
    }

    /** incollamento puro, in stile foglio elettronico */
    private void pasteCells(SpreadsheetTable target, Object[][] cpy,
                            int row, int col) {
        int rows = cpy.length;
        int cols = cpy[0].length;
        // The listener prepares the destination area, rows starting at row and columns starting at
        // col, before any cell is written.
        clipboardListener.prepareArea(row, rows, col, cols, target);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                CellCopy cells = (CellCopy) cpy[i][j];
                if (cells != null) {
                    int currRow = cells.baseRow;
                    int currCol = cells.baseCol;
                    // controllare che la stringa riscritta con le formule non
                    // contenga errori; se ne contiene, inserisce #BAD REF altrimenti accoda "=" ed inserisce
                    // la formula riscritta
                    if (cells.isFormula) {
                        // The shift is the destination minus the original position. Example: a
                        // formula copied from (2,3) and pasted as the top-left cell at (5,3)
                        // shifts by 3 rows and 0 columns. A null result stores a "#BAD REF!" error
                        // value, and otherwise the cell gets the shifted formula prefixed with
                        // '='.
                        String exp = FunctionRegistry.shiftFormula(cells.exp,
                                row + i - currRow,
                                col + j - currCol);
                        if (exp == null) {
                            target.setValueAt(new MessageException2("#BAD REF!"),
                                    row + i, col + j);
                        } else {
                            target.setValueAt('=' + exp, row + i, col + j);
                        }
                    } else {
                        target.setValueAt(cells.staticValue, row + i, col + j);
                    }// gestione stili
                    // Styles are applied only where they were captured, so the target keeps its
                    // own background, foreground and font otherwise.
                    if (cells.background != null) {
                        target.setCellProperty("background", cells.background, row + i, col + j);
                    }
                    if (cells.foreground != null) {
                        target.setCellProperty("foreground", cells.foreground, row + i, col + j);
                    }
                    if (cells.font != null) {
                        target.setCellProperty("font", cells.font, row + i, col + j);
                    }
                }
            }
        }
    }

    /** trasferimento di una matrice di valori, delegato all'ascoltatore del clipboard */
    private void pasteBlock(SpreadsheetTable target, Object[][] cpy,
                            int row, int col) {
        // Each tile passes the whole matrix to the listener, which places it at the given offset.
        clipboardListener.pasteValues(cpy, row, col);
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Only copying is offered, so cut and move gestures export nothing.
        return COPY;
    }

    /** incolla nella tabella un testo con celle separate da tabulazioni e righe da a capo */
    public void pasteText(JTable jt, Object data, int row, int col) {
        // Data that is not a String is ignored. Lines are split on newline by StringTokenizer,
        // which returns no empty tokens, so blank lines add no rows.
        if (data instanceof String) {
            String filtro = (String) data;
            StringTokenizer stringTokenizer = new StringTokenizer(filtro, "\n");
            int rowsnum = 0;
            while (stringTokenizer.hasMoreTokens()) {
                List line = PropertyParser.split(stringTokenizer.nextToken(), '\t');
                int colsnum = 0;
                for (int i = 0; i < line.size(); i++) {
                    // Example: "1\t2\n3" pasted at (0,0) sets (0,0)=1, (0,1)=2 and (1,0)=3.
                    jt.setValueAt(line.get(i), row + rowsnum, col + colsnum);
                    colsnum++;
                }
                rowsnum++;
            }
        }
    }
}
