package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TTS;

/**
 * What the TTS order panel asks its controller: a field of the order entry set (a pegged order's
 * price cleared).
 */
public interface CancelButtonListener {

    void updateField(String fieldName, String value);
}
