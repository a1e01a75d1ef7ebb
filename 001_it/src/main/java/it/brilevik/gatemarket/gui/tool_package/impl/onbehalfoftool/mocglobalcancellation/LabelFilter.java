package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

/**
 * Filter with a label, which accepts all rows.
 */
class LabelFilter implements RowFilter {
    /**
     * The label of the filter.
     */
    final String label;

    /**
     * The panel is kept but not used by accept.
     */
    final GlobalCancellationPanel panel;
    /**
     * Builds a filter implementation on top of a specific label.
     *
     * @param panel
     * @param label the label of the filter.
     */
    LabelFilter(GlobalCancellationPanel panel, String label)
    {
        super();
        this.panel = panel;
        this.label = label;
    }

    @Override
    public boolean accept(RowItem row) {
        // Accepts every row; only the label sets it apart from an accept-all filter.
        return true;
    }

    @Override
    public String toString() {
        return label;
    }
}
