/*
 * Row filter that accepts every row; the stored panel is kept but not read here.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

/**
 * Filter implementation which accepts all rows.
 */
class AcceptAllFilter implements RowFilter {
    final GlobalCancellationPanel panel;

    AcceptAllFilter(GlobalCancellationPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public boolean accept(RowItem rowItem) {
        // Returns true without reading the row, so even a null row passes.
        return true;
    }
}
