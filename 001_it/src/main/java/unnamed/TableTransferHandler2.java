/*
 * Copies the selected cells of a SelectionTable into a MarketDataBundle, and hands dropped or
 * pasted bundles to a TableDropListener. Export builds one map per selected row, keyed by column
 * identifier, and also builds tab- and newline-separated text of the same cells. Import tries the
 * primary flavour, then the fallback flavour, and passes the row maps to applyRowsFromMaps.
 * setTable must be called before any export, or createTransferable returns null.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class TableTransferHandler2 extends TransferHandler
{

    public TableTransferHandler2(TableDropListener tableDropListener)
    {
        listener = tableDropListener;
    }

    @Override
    public void exportToClipboard(JComponent component, Clipboard clipboard, int i)
    {
        super.exportToClipboard(component, clipboard, i);
    }

    @Override
    protected Transferable createTransferable(JComponent component)
    {
        if(gTableEditable == null)
            return null;
        int selectedRows[] = gTableEditable.getSelectedRows();
        if(selectedRows == null)
            return null;
        StringBuilder builder = new StringBuilder();
        int i = gTableEditable.getColumnCount();
        int j = selectedRows.length;
        HashMap amap[] = new HashMap[j];
        for(int k = 0; k < j; k++)
        {
            int l = selectedRows[k];
            amap[k] = new HashMap();
            boolean firstColumn = true;
            for(int i1 = 0; i1 < i; i1++)
            {
                String s = gTableEditable.getColumnModel().getColumn(i1).getIdentifier().toString();
                // Only selected cells are included, so a row map may hold fewer columns than the
                // table; columns are read in view order.
                if(!gTableEditable.isCellSelected(l, i1))
                    continue;
                Object value = gTableEditable.getValueAt(l, i1);
                amap[k].put(s, value);
                if(!firstColumn)
                    builder.append('\t');
                else
                    firstColumn = false;
                // A null cell is stored as null in the map but appears as the text null in the
                // string.
                builder.append(value);
            }

            // Example: a 2x2 selection holding 1, 2, 3, 4 gives 1 tab 2, a newline, then 3 tab 4,
            // with no trailing newline.
            builder.append(k + 1 >= j ? "" : "\n");
        }

        // The row maps and the text are packed together into one bundle, which DataFlavors2 wraps
        // as the Transferable.
        return new DataFlavors2(new MarketDataBundle(amap, builder.toString()));
    }

    @Override
    public int getSourceActions(JComponent component)
    {
        // Both copy and move are offered, but nothing in this handler removes rows after a move.
        return TransferHandler.COPY_OR_MOVE;
    }

    @Override
    public boolean importData(JComponent component, Transferable transferable)
    {
        try
        {
            MarketDataBundle bundle = null;
            if(transferable.isDataFlavorSupported(DataFlavors2.PRIMARY_FLAVOR))
                bundle = (MarketDataBundle)transferable.getTransferData(DataFlavors2.PRIMARY_FLAVOR);
            else
            if(transferable.isDataFlavorSupported(DataFlavors2.FALLBACK_FLAVOR))
                bundle = (MarketDataBundle)transferable.getTransferData(DataFlavors2.FALLBACK_FLAVOR);
            if(bundle == null)
                return false;
            // The payload is cast to Map[], and a bundle carrying another type throws
            // ClassCastException, which this method does not catch.
            Map amap[] = (Map[])bundle.obj;
            return listener.applyRowsFromMaps(amap);
        }
        catch(UnsupportedFlavorException e)
        {
            // Flavour or I/O failures are printed and reported as a rejected import by returning
            // false.
            e.printStackTrace();
            return false;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public void setTable(SelectionTable selectionTable)
    {
        gTableEditable = selectionTable;
    }

    private TableDropListener listener;
    private SelectionTable gTableEditable;
}
