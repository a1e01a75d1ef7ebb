/*
 * Keeps, for one identifier, a map from a string key to BookEntryComparator entries. An entry is
 * created on the first add for its key and dropped once a removal leaves it empty. Item calls use
 * the first argument to pick the entry and pass the rest on to it, and a lookup or removal on an
 * unknown key returns null without creating anything.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.util.HashMap;
import java.util.Map;

public class BookTableUtils
{
    private String ID;
    private Map bDR;

    public BookTableUtils(String book)
    {
        this.ID = book;
        bDR = new HashMap();
    }

    public void clear()
    {
        bDR.clear();
    }

    public String getID()
    {
        return ID;
    }

    public Map copy()
    {
        // Returns a shallow copy: callers may add or remove keys in it without affecting this
        // object, but the entries themselves are shared.
        return new HashMap(bDR);
    }

    public TablePrinter addItem(String item, String s1, String prefix, String selectedInstrumentClass, boolean flag)
    {
        BookEntryComparator f = getEntry(item);
        if(f == null) {
            f = new BookEntryComparator(item);
            bDR.put(item, f);
        }
        return f.addItem(s1, prefix, selectedInstrumentClass, flag);
    }

    public TablePrinter getItem(String s, String s1)
    {
        BookEntryComparator f = getEntry(s);
        if(f == null)
            return null;
        return f.getItem(s1);
    }

    public BookEntryComparator getEntry(String s)
    {
        return (BookEntryComparator)bDR.get(s);
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("Section: ").append(ID).append("->").append(bDR).toString();
    }

    public TablePrinter removeItem(String item, String s1)
    {
        TablePrinter ainstrumentsdata = null;
        BookEntryComparator f = getEntry(item);
        if(f == null)
            return ainstrumentsdata;
        ainstrumentsdata = f.removeItem(s1);
        // Dropping the emptied entry keeps isEmpty false while a key still holds items, and lets a
        // later add start a fresh entry.
        if(f.isEmpty())
            bDR.remove(item);
        return ainstrumentsdata;
    }

    public boolean isEmpty()
    {
        return bDR.isEmpty();
    }
}
