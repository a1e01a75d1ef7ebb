/*
 * A Swing TransferHandler for a GTable that copies the selected cells out and accepts market data
 * dropped in. createTransferable asks the ValueProvider for each chosen cell, then bundles the
 * cell objects together with a tab- and newline-separated text form. Only COPY is offered. Imports
 * are redirected to the stored table; each dropped row's ObjectReference gives a market and
 * instrument id, which are passed to the provider's setProperty. destroy drops the provider
 * reference.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class MarketDataTransferHandler extends TransferHandler {

    private ValueProvider marketDataTransferHandlerListener;

    private GTable marketTable;

    public MarketDataTransferHandler(ValueProvider l, GTable marketTable) {

        this.marketDataTransferHandlerListener = l;
        this.marketTable = marketTable;

    }

    protected Transferable createTransferable(JComponent c) {

        // This is false only when marketTable is null; the component argument c is ignored.
        if (marketTable instanceof GTable) {

            GTable table = marketTable;

            if (table.getRowSelectionAllowed() || table.getColumnSelectionAllowed()) {
                int[] rows;
                int[] cols;
                // When a dimension cannot be selected, every index of it is taken; for example,
                // with row selection off and columns 1 and 3 selected on a 5-row table, the rows
                // are 0 to 4 and the columns are 1 and 3.
                if (!table.getRowSelectionAllowed()) {
                    int rowCount = table.getRowCount();
                    rows = new int[rowCount];
                    for (int counter = 0; counter < rowCount; counter++) {
                        rows[counter] = counter;
                    }
                } else {
                    rows = table.getSelectedRows();
                }

                if (!table.getColumnSelectionAllowed()) {
                    int colCount = table.getColumnCount();
                    cols = new int[colCount];
                    for (int counter = 0; counter < colCount; counter++) {
                        cols[counter] = counter;
                    }
                } else {
                    cols = table.getSelectedColumns();
                }

                // An empty selection produces null, so nothing is exported.
                if (rows != null && cols != null && rows.length != 0 && cols.length != 0) {

                    Object[][] values = new Object[rows.length][cols.length];

                    StringBuilder plainStr = new StringBuilder();

                    for (int i = 0; i < rows.length; i++) {

                        for (int j = 0; j < cols.length; j++) {
                            MarketDataCell ran = marketDataTransferHandlerListener.getValue(rows[i], cols[j]);
                            values[i][j] = ran;
                            plainStr.append(ran.staticValue);
                            // Tabs separate columns and newlines separate rows, with no trailing
                            // separator; for example, 2 rows by 2 columns gives "a\tb\nc\td".
                            if (j < cols.length - 1) {
                                plainStr.append('\t');
                            }
                        }
                        if (i < rows.length - 1) {
                            plainStr.append('\n');
                        }

                    }

                    return new DataFlavors2(new MarketDataBundle(values, plainStr.toString()));

                } else
                    return null;
            } else
                return null;
        } else
            return null;
    }

    public int getSourceActions(JComponent c) {
        return COPY;
    }

    public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
        super.exportToClipboard(comp, clip, action);
    }

    public boolean importData(TransferSupport ts) {
        // The transfer is rewrapped so the import always targets the stored table, whatever
        // component received it.
        return super.importData(new TransferSupport(marketTable, ts.getTransferable()));
    }

    public boolean canImport(TransferSupport ts) {
        return super.canImport(ts);
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {

        DataFlavor mkDataFlavor = DataFlavors2.marketDataFlavor;
        DataFlavor mkDataArrayFlavor = DataFlavors2.marketDataArrayFlavor;
        DataFlavor stringFlavor = DataFlavors2.stringFlavor;

        int i = 0;
        boolean result = false;

        // The loop stops at the first flavor that is the market-data, market-data-array or string
        // flavor.
        while (i < flavors.length && !result) {
            result = flavors[i].equals(mkDataFlavor) || flavors[i].equals(mkDataArrayFlavor) || flavors[i].equals(stringFlavor);
            i++;
        }

        return result;
    }

    @Override
    public boolean importData(JComponent c, Transferable t) {

        try {

            MarketDataBundle bundle = null;

            // The single-item flavor is preferred over the array flavor. String-only data leaves
            // the bundle null, so it is refused below even though canImport accepted it.
            if (t.isDataFlavorSupported(DataFlavors2.marketDataFlavor))
                bundle = (MarketDataBundle) t.getTransferData(DataFlavors2.marketDataFlavor);
            else if (t.isDataFlavorSupported(DataFlavors2.marketDataArrayFlavor)) {
                bundle = (MarketDataBundle) t.getTransferData(DataFlavors2.marketDataArrayFlavor);
            }

            if (bundle == null)
                return false;
            else {

                // The payload must be an array of row arrays, each starting with an
                // ObjectReference; one setProperty call is made per row.
                Object[] m = (Object[]) bundle.obj;

                for (int i = 0; i < m.length; i++) {

                    Object[] row = (Object[]) m[i];
                    ObjectReference ref = (ObjectReference) row[0];
                    //get instrumentID and market from received array
                    String instrumentID = ref.insrumentID;
                    String market = ref.market;
                    marketDataTransferHandlerListener.setProperty(market, instrumentID);
                }

                return true;
            }

        } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void destroy() {
        this.marketDataTransferHandlerListener = null;
    }

}
