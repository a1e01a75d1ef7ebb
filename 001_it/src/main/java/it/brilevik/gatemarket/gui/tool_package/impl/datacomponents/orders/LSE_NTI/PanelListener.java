package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.LSE_NTI;

/**
 * What the LSE/NTI order panel asks its controller: whether the entry's order types go as the
 * market's plain market and limit orders.
 */
public interface PanelListener {

    boolean needsOrderTypeConversion();
}
