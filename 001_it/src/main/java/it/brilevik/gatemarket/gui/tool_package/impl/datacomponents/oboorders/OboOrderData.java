package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * What the member order entry's panel shows of a market's order controller: its market window,
 * the instrument filters of its selector and the components it puts beside the instrument and in
 * place of the price.
 */
public interface OboOrderData {

    /**
     * The selector's instrument filters (compared with each dictionary row; null keeps every
     * instrument). No file says which instruments an iceberg or a secondary filter leaves out, so
     * they keep all.
     */
    Comparable STANDARD_FILTER = null;

    Comparable ICEBERG_FILTER = null;

    Comparable SECONDARY_FILTER = null;

    /** The market window's content. */
    JComponent getComponent();

    Comparable getFilter();

    Comparable getSecondaryFilter();

    /** A component shown beside the instrument selector, or null. */
    Component getInstrumentComponent();

    /** The component shown in place of the given price panel, or null to keep it. */
    Component getMarketComponent(Component defaultComponent);
}
