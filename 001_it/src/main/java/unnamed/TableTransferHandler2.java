package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Moves the selected table rows as maps keyed by column identifier, together with a tab-separated
 * text form.
 */
public class TableTransferHandler2 extends TransferHandler
{

    public TableTransferHandler2(TableDropListener tabledroplistener)
    {
        listener = tabledroplistener;
    }

    @Override
    public void exportToClipboard(JComponent jcomponent, Clipboard clipboard, int i)
    {
        super.exportToClipboard(jcomponent, clipboard, i);
    }

    @Override
    protected Transferable createTransferable(JComponent jcomponent)
    {
        if(gTableEditable == null)
            return null;
        int ai[] = gTableEditable.getSelectedRows();
        if(ai == null)
            return null;
        StringBuilder stringbuilder = new StringBuilder();
        int i = gTableEditable.getColumnCount();
        int j = ai.length;
        HashMap amap[] = new HashMap[j];
        for(int k = 0; k < j; k++)
        {
            int l = ai[k];
            amap[k] = new HashMap();
            boolean firstColumn = true;
            for(int i1 = 0; i1 < i; i1++)
            {
                String s = gTableEditable.getColumnModel().getColumn(i1).getIdentifier().toString();
                // Only selected cells are copied, so each row map and text line holds just the
                // selected columns.
                if(!gTableEditable.isCellSelected(l, i1))
                    continue;
                Object value = gTableEditable.getValueAt(l, i1);
                amap[k].put(s, value);
                if(!firstColumn)
                    stringbuilder.append('\t');
                else
                    firstColumn = false;
                stringbuilder.append(value);
            }

            // Rows are separated by newlines with no trailing newline. For two selected rows of
            // "a","b" the text is "a\tb\nc\td".
            stringbuilder.append(k + 1 >= j ? "" : "\n");
        }

        return new DataFlavors2(new MarketDataBundle(amap, stringbuilder.toString()));
    }

    @Override
    public int getSourceActions(JComponent jcomponent)
    {
        // 3 is TransferHandler.COPY_OR_MOVE.
        return 3;
    }

    @Override
    public boolean importData(JComponent jcomponent, Transferable transferable)
    {
        try
        {
            MarketDataBundle marketdatabundle = null;
            if(transferable.isDataFlavorSupported(DataFlavors2.PRIMARY_FLAVOR))
                marketdatabundle = (MarketDataBundle)transferable.getTransferData(DataFlavors2.PRIMARY_FLAVOR);
            else
            if(transferable.isDataFlavorSupported(DataFlavors2.FALLBACK_FLAVOR))
                marketdatabundle = (MarketDataBundle)transferable.getTransferData(DataFlavors2.FALLBACK_FLAVOR);
            if(marketdatabundle == null)
                return false;
            Map amap[] = (Map[])marketdatabundle.obj;
            return listener.applyRowsFromMaps(amap);
        }
        catch(UnsupportedFlavorException unsupportedflavorexception)
        {
            unsupportedflavorexception.printStackTrace();
            return false;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            return false;
        }
    }

    public void setTable(SelectionTable selectiontable)
    {
        gTableEditable = selectiontable;
    }

    private TableDropListener listener;
    private SelectionTable gTableEditable;
}
