package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EURONEXT;

/**
 * What the Euronext order form tells its controller: a field's new value (its minimum size).
 */
public interface DictionaryListener {

    void handleFieldChange(int side, String fieldName, String value);
}
