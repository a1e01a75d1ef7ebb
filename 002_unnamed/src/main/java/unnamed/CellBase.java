package unnamed;

/**
 * A cell model. The timestamp holds the time until which the owning cell counts as recently
 * changed.
 */
public abstract class CellBase {
    private String key;
    public long timeStamp;
    public TableSelectionHolder owner;

    /**
     * usato per impostare la key
     */
    public void setKey(String pKey) {
        key = pKey;
    }

    /**
     * usato per conoscere la key
     */
    public String getKey() {
        return key;
    }

    public abstract void refresh();
}
