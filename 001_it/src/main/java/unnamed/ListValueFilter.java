package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * Shows a row only when its visible value in columnName is in the allowed list.
 */
class ListValueFilter extends AbstractNamedTableValue {
    protected String columnName;
    protected List list = new ArrayList();
    private HashMap valueMap = new HashMap();
    final TableDataSource owner;

    public ListValueFilter(TableDataSource dataSource) {
        super();
        owner = dataSource;
        // The value map starts with the single entry 0 to 0.
        valueMap.put(Integer.valueOf(0),Integer.valueOf(0));
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Set the list of values which should be allowed in attribute: The list must contain the values which can appear in rows
     * which have to be shown. Rows that contain values not contained in the given list will be filtered.
     * @param list the list of allowed values.
     */
    public void setList(List list) {
        // Copies the values in, so later changes to the caller's list do not change the filter.
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public boolean accept(Map prRec, Object rKey, GTable rt) {
        // An empty list disables filtering: every row is shown.
        if (list == null || list.isEmpty()) return true;

        Object rawValue = null;

        rawValue = prRec.get(columnName);

        // Separator rows skip the list test and follow the owner's isExtraRowsVisible flag.
        if (rawValue instanceof NamedItem || rawValue == TableDataSource.SEP) {
            return owner.isExtraRowsVisible;
        }

        // Tests the displayed value, not the raw value in prRec.
        Object value = rt.getVisibleValue(rKey, columnName);
        return list.contains(value);
    }

    public String getColumnName() {
        return columnName;
    }

    @Override
    public void setValues(Object[] settings) {
        // settings[0] holds the value list and settings[1] the column name.
        List list = (List) settings[0];
        String columnName = (String) settings[1];

        setColumnName(columnName);
        setList(list);
    }

    @Override
    public void setValue(Object values) {
        setList((List) values);
    }

    @Override
    public Map getProperties() {
        return valueMap;
    }
}
