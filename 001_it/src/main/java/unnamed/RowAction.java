package unnamed;

/**
 * A filter row changed in the authorization service tool and not yet sent: its row key, its table
 * and what is to be sent (an add, an update or a remove).
 */
public class RowAction {

    public static final int ADD = 1;
    public static final int UPDATE = 2;
    public static final int REMOVE = 3;

    private final String key;
    private final int tableId;
    private final int type;

    public RowAction(String key, int tableId, int type) {
        this.key = key;
        this.tableId = tableId;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public int getTableId() {
        return tableId;
    }

    public int getType() {
        return type;
    }
}
