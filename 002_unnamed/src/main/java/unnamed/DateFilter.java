package unnamed;

import it.brilevik.gatemarket.gui.util.TableFactory;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * Date filter constraint for a column.
 */
public class DateFilter extends AbstractFilterPanel {
    /** Panel displaying the date filter constraint. */
    protected DateRangePanel datePanel;
    /** Matcher of the filter constraint. */
    protected DateRangeMatcher dateMatcher;
    /** Comparator for data of this constraint. */
    private Comparator comparator;
    /**
       Key of the column on which the adapter is applied. The column
       identifier is the column name.
    */
    private String columnKey;

    /**
       Creates a new a new date filter.
       @param table <code>ContainerSettings</code> for this totalizer.
       This argument cannot be <code>null</code>.
       @param textSource <code>TextSettings</code> for this totalizer.
       This argument cannot be <code>null</code>.
       @param key key of the filter constraint.
       @param tabListener Listener for this panel.
    */
    public DateFilter(ContainerSettings table, TextSettings textSource,
         String key, ValueChangeListener tabListener) {
        // The superclass is set up before the date panel and matcher exist, so nothing reached
        // from the super constructor may use them.
        super(table, textSource, key, tabListener);
        // The panel receives this filter as its change listener, so it is built after the
        // superclass has finished.
        initComponents(table, textSource, key);
    }


    /**
       Initializes components of the panel.
       @param table <code>ContainerSettings</code> for this totalizer.
       This argument cannot be <code>null</code>.
       @param textSource <code>TextSettings</code> for this totalizer.
       This argument cannot be <code>null</code>.
       @param key Key of the column on which this panel is applied.
    */
    protected void initComponents(ContainerSettings table, TextSettings
      textSource, String key) {
        datePanel = new DateRangePanel(table, textSource, key, this);
        dateMatcher = new DateRangeMatcher(table);
    }

    /**
       Gets the filter used by this facet.
    */
    @Override
    public TableFilter getFilter() {
        // An inactive panel yields no filter at all, rather than a matcher with an empty range.
        if (!datePanel.isActive()) {
            return null;
        }
        else{
            // Either bound may be null when its checkbox is cleared; a null bound is passed on as
            // an open end of the range.
            Date[] dates = datePanel.getDates();
            Date date0 = dates[0];
            Date date1 = dates[1];

            Long h0 = null;
            Long h1 = null;

            if (date0 != null) {
                h0 = new Long(date0.getTime());
            }
            if (date1 != null) {
                h1 = new Long(date1.getTime());
            }

            // The shared matcher is updated in place, so every caller holding the returned filter
            // sees the latest range.
            dateMatcher.setRange(h0, h1);

            return dateMatcher;
        }
    }

    /**
       Gets the main panel for this facet.
    */
    @Override
    public JPanel getPanel() {
        return datePanel;
    }

    /**
       Checks if this facet is active.
    */
    @Override
    public boolean isActive() {
        return datePanel.isActive();
    }

    /**
       Sets this facet active status.
    */
    @Override
    public void setActive(boolean active) {
        datePanel.setActive(active);
    }

    /**
       Sets the objects of this facet.
       @param objects New objects to be used by this facet. This array
       is made up of four elements:
       <code>objects[0]:</code> <code>Date</code> of the "less" bound;<br>
       <code>objects[1]:</code> <code>Date</code> of the "great" bound;<br>
       <code>objects[2]:</code> <code>Comparator</code> used by this facet to
       evaluate dates.<br>
       <code>objects[3]:</code> <code>String</code> that is the object
       representing the key of the column involved in this filter.
    */
    @Override
    public void setObjects(Object[] objects) {
        // The array must have at least four elements in the documented order, or the casts and
        // indexing throw.
        Date date0 = (Date)objects[0];
        Date date1 = (Date)objects[1];
        comparator = (Comparator)objects[2];
        columnKey = (String)objects[3];

        // The column key and comparator must be set before the matcher is used, since accept reads
        // both.
        dateMatcher.setColumnKey(columnKey);
        dateMatcher.setComparator(comparator);
        // Dates are stored as epoch milliseconds, for example 1 January 1970 00:00:10 UTC becomes
        // 10000.
        dateMatcher.setRange((date0 == null) ? null : new Long(date0.getTime()
             ),
         (date1 == null) ? null : new Long(date1.getTime()));

        // Updating the panel also selects or clears each bound checkbox, depending on whether its
        // date is null.
        datePanel.setDates(date0, date1);
    }

    /**
       Gets the objects for this facet.
       @return An array of four elements. These elements are identical to
       those specified in the {@link #setObjects} method.
    */
    @Override
    public Object[] getObjects() {
        // The dates come from the panel's current fields, so edits the user has not yet applied
        // are included.
        Object[] objects = new Object[4];
        Date date0;
        Date date1;
        Date[] ds = datePanel.getDates();

        date0 = ds[0];
        date1 = ds[1];

        objects[0] = date0;
        objects[1] = date1;
        objects[2] = comparator;
        objects[3] = columnKey;

        return objects;
    }

    /**
       Writes this filter under the given filter string.
       @param filterSlot Filter string.
       @param filters List receiving the written filter.
    */
    @Override
    public void writeFilter(String filterSlot, List  filters) {
        // getObjects is called when writing, so the written filter shows what the panel currently
        // displays.
        TableFactory.appendDateRange(filterSlot, getObjects(), filters);
    }

    /**
       Sets this filter so that it is represented by the given filter
       string.
       @param filterSlot Filter string.
    */
    @Override
    public void loadFromString(
      String filterSlot) {
        // The panel and the matcher are updated from the same parsed pair, which keeps them
        // consistent.
        Object[] ds_ = TableFactory.parseDateFilter(filterSlot);
        Date date0 = (Date) ds_[0];
        Date date1 = (Date) ds_[1];
        dateMatcher.setRange(
         (date0 == null) ? null : new Long(date0.getTime()),
         (date1 == null) ? null : new Long(date1.getTime()));
        datePanel.setDates(date0, date1);
    }

}
