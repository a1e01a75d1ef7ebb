/*
 * Row filter that accepts every row, leaving a table unfiltered.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

final class AcceptAllFilter2 implements RowFilter{
    @Override
    public boolean accept(RowItem item) {
        return true;
    }
}
