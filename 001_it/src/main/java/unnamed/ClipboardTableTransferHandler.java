/*
 * Copy, paste and drag support for a book GTable on top of BaseTransferHandler. createTransferable
 * packs the chosen cells, copied through listener.copyBookCells, with the source key and
 * destination column into a DataFlavors2 transferable and keeps it for canImport. canImport
 * accepts a drop only over the matching column, on a row other than rowKey, when that row's cell
 * for the column's side is empty. Imports the base class refuses go to newHandler; run() drops
 * references and clearCopyState forgets the pending copy.
 */
package unnamed;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookTab;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookTableFormatter;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class ClipboardTableTransferHandler extends BaseTransferHandler {

    /**
     * DATA
     */

    private BookTab bookTab;

    /**
     * Fallback asked by the TransferSupport forms of importData and canImport when the base class
     * refuses; may be null.
     */
    private TickerTransferHandler newHandler;

    /**
     * Last transferable this handler created; canImport inspects this one rather than the incoming
     * data, and clearCopyState and run reset it to null.
     */
    private DataFlavors2 clipboardObjectTransferable;

    public ClipboardTableTransferHandler(BookTab bookTab, Persistable persistable, String destinationColumn, Map idModelNamesMap, TickerTransferHandler newHandler) {
        super(persistable, destinationColumn, idModelNamesMap);
        this.bookTab = bookTab;
        this.newHandler = newHandler;
    }

    /**
     * LIFECYCLE
     */

    @Override
    public void run() {
        // After the base cleanup, the tab, stored transferable and fallback handler are released.
        super.run();
        bookTab = null;
        clipboardObjectTransferable = null;
        newHandler = null;
    }

    /**
     * BUSINESS LOGIC - TRANSFER CONTROLS
     */

    @Override
    protected Transferable createTransferable(JComponent c) {
        // Only GTable sources produce data; anything else, or a table allowing neither row nor
        // column selection, gives null and no transfer.
        if (c instanceof GTable) {
            GTable table = (GTable) c;
            if (table.getRowSelectionAllowed() || table.getColumnSelectionAllowed()) {
                int[] rows;
                // An axis that cannot be selected is taken whole: with row selection off and 3
                // rows, rows is {0, 1, 2} and only the selected columns narrow the copy.
                if (table.getRowSelectionAllowed() == false) {
                    int rowCount = table.getRowCount();
                    rows = new int[rowCount];
                    for (int i = 0; i < rowCount; i++) {
                        rows[i] = i;
                    }
                }
                else {
                    rows = table.getSelectedRows();
                }
                int[] cols;
                if (table.getColumnSelectionAllowed() == false) {
                    int colCount = table.getColumnCount();
                    cols = new int[colCount];
                    for (int i = 0; i < colCount; i++) {
                        cols[i] = i;
                    }
                }
                else {
                    cols = table.getSelectedColumns();
                }

                // An empty selection on a selectable axis, or an empty table, leaves nothing to
                // copy.
                if (rows == null || cols == null || rows.length == 0 || cols.length == 0) {
                    return null;
                }

                StringBuffer plainBuf = new StringBuffer();
                // plainBuf is handed to copyBookCells and read afterwards as the payload's text,
                // so the cells and their text form travel together.
                Object[][] output = listener.copyBookCells(bookTab, rows, cols, plainBuf);
                Object[] outputMetas = new Object[] {
                        getSourceKey(c), destinationColumn
                };

                // The transferable is both returned and remembered for canImport.
                return clipboardObjectTransferable = new DataFlavors2(new ClipboardPayload(output, plainBuf.toString(), outputMetas));
            }
            return null;
        }
        return null;
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport info) {
        // The base class gets the first try; newHandler is asked only when it refuses and is set.
        return super.importData(info) || newHandler != null && newHandler.importData(info);
    }

    @Override
    public boolean importData(JComponent c, Transferable t) {
        // Only a ClipboardPayload under CLIPBOARD_FLAVOR is pasted, through pasteData with its
        // ret; a flavour or IO error or any other object rejects the import.
        if (canImport(c, t.getTransferDataFlavors())) {
            Object outputObj;
            try {
                outputObj = t.getTransferData(DataFlavors2.CLIPBOARD_FLAVOR);
                if (outputObj instanceof ClipboardPayload) {
                    pasteData(c, ((ClipboardPayload) outputObj).ret);
                    return true;
                }
                return false;
            } catch (UnsupportedFlavorException | IOException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport support) {
        return super.canImport(support) || newHandler != null && newHandler.canImport(support);
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        // The offered flavours must include CLIPBOARD_FLAVOR; otherwise false is returned without
        // further checks.
        boolean b = false;
        for (int i = 0; i < flavors.length; i++) {
            if (DataFlavors2.CLIPBOARD_FLAVOR.equals(flavors[i])) {
                b = true;
                break;
            }
        }
        if (b) {
            try {
                if (clipboardObjectTransferable == null) {
                    System.out.println("canImport transferable null");
                }
                // With no copy made by this handler there is nothing to match against.
                if (clipboardObjectTransferable == null) {
                    return false;
                }
                Object output = clipboardObjectTransferable.getTransferData(DataFlavors2.CLIPBOARD_FLAVOR);

                if (output instanceof ClipboardPayload) {
                    Object[] info = (Object[])((ClipboardPayload) output).ret;

                    // source is Object[] {getSourceKey(c), destinationColumn}
                    if (info.length == 2) {
                        // An empty or null source key rejects the drop, as does a null column.
                        if (info[0] != null && info[0].toString().length() != 0) {
                            if (info[1] == null) {
                                return false;
                            }
                            // check destination suitability
                            if (rowKey == null) {
                                // a source row key is required
                                return false;
                            }
                            // destination column must be the same as the source column
                            Point cursorPosition = c.getMousePosition();
                            if (cursorPosition == null) {
                                return false;
                            }
                            GTable table = (GTable) c;
                            // A mouse position outside the component refuses the drop before
                            // columnAtPoint and rowAtPoint are reached.
                            if (info[1].equals(table.getColumnInternalName(table.columnAtPoint(cursorPosition)))) {
                                // destination row must differ from the source row
                                int rowView = table.rowAtPoint(cursorPosition);
                                Object dropRowKey = table.getRowController().convertRowViewToRowKey(rowView);
                                if (dropRowKey.equals(rowKey)) {
                                    return false;
                                }
                                KeyedTableModel model = (KeyedTableModel) table.getModel();
                                // getColumnSide maps the column to a side, and null rejects; map
                                // then gives the model column read on the drop row, and only a
                                // null or empty cell there accepts the drop.
                                Boolean isBid = BookTableFormatter.getColumnSide((String) info[1]);
                                if (isBid == null) {
                                    return false;
                                }
                                Object dropValue = model.getValueAt(dropRowKey, (String) map.get(isBid));
                                if (dropValue == null || dropValue.toString().length() == 0) {
                                    return true;
                                }
                            }
                        }
                        else {
                            return false;
                        }
                    }
                    // Every other path inside the payload check, including a column mismatch or a
                    // filled target cell, ends here as false.
                    return false;
                }
                else {
                    System.out.println("canImport transfer data <" + output + '>');
                    return false;
                }
            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached with b still true only when reading the stored transferable threw, so such a
        // drop is accepted.
        return b;
    }

    @Override
    public void clearCopyState(JComponent c, boolean b) {
        // Forgets both the source row and the stored transferable, so canImport refuses drops
        // until a new copy is made.
        rowKey = null;
        clipboardObjectTransferable = null;
    }
}
