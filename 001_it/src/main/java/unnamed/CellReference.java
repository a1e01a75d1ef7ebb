package unnamed;

/**
 * A selected cell of the orders book kept across a feed update: the order it shows (by PID), or, for an empty cell, its
 * column.
 */
class CellReference {

    final Object rowKey;
    final String pid;
    final String columnName;

    CellReference(Object rowKey, String pid) {
        this(rowKey, pid, null);
    }

    CellReference(Object rowKey, String pid, String columnName) {
        this.rowKey = rowKey;
        this.pid = pid;
        this.columnName = columnName;
    }
}
