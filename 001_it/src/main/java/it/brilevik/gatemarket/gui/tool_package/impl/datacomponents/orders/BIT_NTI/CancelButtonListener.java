package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BIT_NTI;

/**
 * What the BIT/NTI order panel asks its controller: the market, whether the order types go in the
 * market's mapped codes, and the entry's mode (0 a new order, whose trader group may be chosen).
 */
public interface CancelButtonListener {

    String getMarket();

    boolean usesMappedTypes();

    int getEditMode();
}
