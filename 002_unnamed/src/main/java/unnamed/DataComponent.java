/*
 * Base for components that exchange inquiry messages on behalf of a tool unit. Each instance gets
 * an ID made of its name, a dot and a process-wide counter, and stores that ID on the unit under
 * KEY_DATA_COMPONENT. One FormModel is shared by all instances, and only the first setService call
 * with a non-null service sets it.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
public class DataComponent extends MessageVisitorAdapter {

    protected String dataComponentID;

    protected DataComponentListener listener;

    public static final String KEY_DATA_COMPONENT = "DTCMP";

    protected ToolIdentifier unit;

    protected static FormModel service;

    private static long dataComponentCounter = 0;

    private String dataComponentName;

    public DataComponent(String name, DataComponentListener listener, ToolIdentifier unit) {
        this.listener = listener;
        this.unit = unit;
        // Example: the first two components named "Layout" get "Layout.0" and "Layout.1"; the
        // counter is shared across all names.
        this.dataComponentID = new StringBuffer().append(name).append('.').append(nextId())
                .toString();
        this.dataComponentName = name;
        unit.setProperty(KEY_DATA_COMPONENT, dataComponentID);
    }

    public String getDataComponentID() {
        return dataComponentID;
    }

    public String getDataComponentName() {
        return dataComponentName;
    }

    public static synchronized void setService(FormModel clientGUI) {
        if (service == null)
            service = clientGUI;
    }

    public static synchronized FormModel getService() {
        return service;
    }

    private static synchronized long nextId() {
        // Post-increment returns the old value, so the first ID suffix is 0.
        return dataComponentCounter++;
    }

    public void detachListener() {
        // Subclasses call listener without a null check, so no reply should reach them after this.
        this.listener = null;
    }

}
