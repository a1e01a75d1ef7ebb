package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

/**
 * What the member order entry's market panels and dictionary call on the entry that holds them:
 * its fields by name, its side and trigger state, its busy state, and the instruments chosen.
 */
public interface OrderFormListener {

    /** The instruments chosen in the dictionary, with their extra data. */
    void accept(Instrument[] instruments, Map map);

    /** The entry's actions by name (the dictionary). */
    Map getActions();

    String getTriggerCondition();

    String getValue(String fieldName);

    boolean hasSide();

    boolean isTriggerActive();

    void onCloseEvent(String source);

    void onFieldChanged(String fieldName, String value);

    void onFieldValue(String fieldName, Object value);

    void onStatusFlag(String fieldName, boolean value);

    void setLoading(boolean loading);

    /** The side the price label names. */
    void setPanelField(String side);

    void setPanelValue(String fieldName, String fieldValue);

    void setSideEnabled(boolean enabled);
}
