/*
 * Row filter that keeps only rows whose item status is the character 'S'.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

/**
 * Filter implementation accepting rows with status {@code 'S'}.
 */
class TypeSFilter implements RowFilter {
    final GlobalCancellationPanel panel;

    TypeSFilter(GlobalCancellationPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public boolean accept(RowItem rowItem) {
        // The status is compared as a char with ==, so only an exact uppercase 'S' passes; 's' is
        // rejected.
        return rowItem.item.getStatus() == 'S';
    }
}
