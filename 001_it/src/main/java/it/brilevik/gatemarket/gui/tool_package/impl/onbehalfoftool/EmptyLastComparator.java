/*
 * Sorts null and empty-string values together, apart from filled ones, with the order byte
 * choosing which side they land on.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

public class EmptyLastComparator extends it.brilevik.gatemarket.gui.ui.table.ComparatorFactory {
    private byte order;

    protected EmptyLastComparator(byte order) {
        this.order = order;
    }

    @Override
    public int compare(Object a, Object b)
    {
        boolean aIsEmpty =a == null || (a!=null && a.toString().length() == 0);
        boolean bIsEmpty =b == null || (b != null && b.toString().length() == 0);

        if(aIsEmpty && bIsEmpty)
            return 0;

        // empty values go after filled ones, unless the order is 2
        if(a == null || a.toString().length() == 0 && b != null)
            return order == 2? 1 : -1;

        if(a != null && (b== null || b.toString().length() == 0))
            return order == 2? -1 : 1;

        return super.compare(a,b);
    }
}
