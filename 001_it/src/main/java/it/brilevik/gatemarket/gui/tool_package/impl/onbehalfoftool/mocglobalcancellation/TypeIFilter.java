/*
 * Row filter that keeps only rows whose item status is the character 'I'.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

/**
 * Filter implementation accepting rows with status {@code 'I'}.
 */
class TypeIFilter implements RowFilter {
    final GlobalCancellationPanel panel;

    TypeIFilter(GlobalCancellationPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public boolean accept(RowItem rowItem) {
        // The status is compared as a char with ==, so only an exact uppercase 'I' passes; 'i' is
        // rejected.
        return rowItem.item.getStatus() == 'I';
    }
}
