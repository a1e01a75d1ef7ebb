/*
 * Tests table rows against an optional pair of millisecond bounds, reading the row's value for the
 * configured column as a String and handing each bound check to the supplied comparator.
 * setColumnKey, setComparator and setRange supply the state that accept reads; when both bounds
 * are null, accept returns before touching any of it.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * Row filter accepting rows whose column value lies within a date range.
 */
public class DateRangeMatcher
implements TableFilter {

    private Long mindate;
    private Long maxdate;
    private String columnKey;
    private ContainerSettings table;
    private Comparator comparator;

    /**
     * Creates a new DateRangeMatcher object.
     *
     */
    public DateRangeMatcher(
            ContainerSettings table) {
        this.table=table;
    }

    public void setColumnKey(String key) {
        columnKey = key;
    }


    public void setComparator(Comparator comparator) {
        this.comparator=comparator;
    }

    public void setRange(Long mindate, Long maxdate) {
        this.mindate = mindate;
        this.maxdate = maxdate;
    }

    @Override
    public boolean accept(Map values, Object id,
            GTable table) {

        boolean v = true;

        // With no bounds every row passes, even one lacking the column.
        if ((mindate == null) && (maxdate == null)) {
            return true;
        }

        String date = (String) values.get(columnKey);

        // Once any bound is set, a row with no value for the column is rejected.
        if (date == null) {
            v = false;
        }
        else{
            // The lower bound holds when compare(value, mindate) is at most zero; the upper bound
            // is checked only if that passed, and needs compare(value, maxdate) of at least zero.
            int minTest=comparator.compare(date, mindate);
            if (mindate!=null) {
                v=minTest<=0;
            }

            int maxTest=comparator.compare(date, maxdate);
            if (v && (maxdate!=null)) {
                v=maxTest>=0;
            }
        }

        return v;
    }
}
