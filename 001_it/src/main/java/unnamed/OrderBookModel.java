package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One side of an order book by level: a row is a level (its position in the side, from the best),
 * kept under the level column as its key. A row added goes in at its level (the field "RowIndex";
 * the levels below move down). A change whose field "UPD" is false is held until applyChanges,
 * while the table's rows are held (its row controller suspended).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OrderBookModel extends KeyedTableModel {

    private static final String ROW_INDEX = "RowIndex";
    private static final String UPD = "UPD";

    private final String levelColumn;
    private final List levels = new ArrayList();

    public OrderBookModel(String levelColumn) {
        super(levelColumn);
        this.levelColumn = levelColumn;
    }

    @Override
    public Object addRow(Map data) {
        Object index = data.get(ROW_INDEX);
        int level = index instanceof Number ? ((Number) index).intValue() : levels.size();
        level = Math.max(0, Math.min(level, levels.size()));
        levels.add(level, new HashMap(data));
        refresh(data.get(UPD));
        return Integer.valueOf(level);
    }

    /** Sets the fields given of a level. */
    public void update(int level, Map data) {
        if (level < 0 || level >= levels.size())
            return;
        ((Map) levels.get(level)).putAll(data);
        refresh(data.get(UPD));
    }

    /** Removes a level (the levels below move up); notify false holds it until applyChanges. */
    public void removeLevel(int level, boolean notify) {
        if (level < 0 || level >= levels.size())
            return;
        levels.remove(level);
        refresh(Boolean.valueOf(notify));
    }

    @Override
    public List removeRow(int from, int to) {
        int lower = Math.max(0, Math.min(from, to));
        int higher = Math.min(levels.size() - 1, Math.max(from, to));
        for (int i = higher; i >= lower; i--)
            levels.remove(i);
        return super.removeRow(from, to);
    }

    /** Shows the levels held while the rows were held; the lists name the levels changed. */
    public void applyChanges(List removedLevels, List updatedLevels, List addedLevels) {
        refresh(Boolean.TRUE);
    }

    private void refresh(Object update) {
        if (Boolean.FALSE.equals(update))
            return;
        if (getRowCount() > 0)
            super.removeRow(0, getRowCount() - 1);
        for (int i = 0; i < levels.size(); i++) {
            Map row = (Map) levels.get(i);
            row.put(levelColumn, Integer.valueOf(i));
            row.put(ROW_INDEX, Integer.valueOf(i));
            super.addRow(row);
        }
    }
}
