package unnamed;

import it.brilevik.gatemarket.gui.util.TableFactory;

import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * Number filter constraint for a column.
 */
public class NumberFilter extends AbstractFilterPanel
{
    /** Panel displaying the number filter constraint. */
    private RangeFilterPanel numberPanel;
    /** Matcher of the filter constraint. */
    private NumberRangeMatcher matcher;
    /**
       Column identifier; it is the column name.
    */
    private String columnKey;

    /**
       Creates a new a new number filter.
       @param table <code>ContainerSettings</code> for this totalizer.
       This argument cannot be <code>null</code>.
       @param textSource <code>TextSettings</code> for this totalizer.
       This argument cannot be <code>null</code>.
       @param key key of the filter constraint.
       @param tabListener Listener for this panel.
    */
    public NumberFilter(ContainerSettings table, TextSettings textSource,
         String key, ValueChangeListener tabListener)
    {
        super(table, textSource, key, tabListener);
        numberPanel = new RangeFilterPanel(table, textSource, key, this);
        // A single matcher is created and reused; getFilter changes its range in place.
        matcher=new NumberRangeMatcher();
    }

    /**
       Gets the filter used by this facet.
    */
    @Override
    public TableFilter getFilter()
    {
        // An inactive panel yields no filter at all.
        if (!numberPanel.isActive())
        {
            return null;
        }
        else{
        	Double min = null;
            Double max = null;

            Double[] value = numberPanel.getValues();
            min = value[0];
            max = value[1];

            matcher.setRange(min, max);
            return matcher;
        }
    }

    /**
       Gets the main panel for this facet.
    */
    @Override
    public JPanel getPanel()
    {
        return numberPanel;
    }

    /**
       Checks if this facet is active.
    */
    @Override
    public boolean isActive()
    {
    	return numberPanel.isActive();
    }

    /**
       Sets this facet active status.
    */
    @Override
    public void setActive(boolean active)
    {
        // Unlike the date filter, this also passes the state to the superclass before updating the
        // panel.
        super.setActive(active);
        numberPanel.setActive(active);
    }

    /**
       Sets the objects of this facet.
       @param objects New objects to be used by this facet. This array
       is made up of three elements:
       <code>objects[0]:</code> <code>Double</code> first bound of the
       range;<br>
       <code>objects[1]:</code> <code>Double</code> second bound of the
       range;<br>
       <code>objects[2]:</code> <code>String</code> that is the object
       representing the key of the column involved in this filter.
    */
    @Override
    public void setObjects(Object[] objects)
    {
        // The array must have at least three elements in the documented order, or the casts and
        // indexing throw.
        Double min = (Double)objects[0];
        Double max = (Double)objects[1];
        columnKey = (String)objects[2];

        // The column key is set only here; loadFromString leaves it unchanged.
        matcher.setColumnKey(columnKey);
        matcher.setRange(min,max);

        numberPanel.setValues(min, max);
    }

    /**
       Gets the objects for this facet.
       @return An array of three elements. These elements are identical to
       those specified in the {@link #setObjects} method.
    */
    @Override
    public Object[] getObjects()
    {
        Object[] objects = new Object[3];
        Double min;
        Double max;
        // The values come from the panel's current fields, not from the matcher's range.
        Double[] ds = numberPanel.getValues();

        min = ds[0];
        max = ds[1];

        objects[0] = min;
        objects[1] = max;
        objects[2] = columnKey;

        return objects;
    }

    /**
       Writes this filter under the given filter string.
       @param filterSlot Filter string.
       @param filters List receiving the written filter.
    */
    @Override
    public void writeFilter(String filterSlot, List  filters)
    {
        TableFactory.appendNumberRange(filterSlot, getObjects(), filters);
    }

    /**
       Sets this filter so that it is represented by the given filter
       string.
       @param filterSlot Filter string.
    */
    @Override
    public void loadFromString(String filterSlot)
    {
        Double[] d_ = TableFactory.parseRange(filterSlot);
        Double min = d_[0];
        Double max = d_[1];

        matcher.setRange(min,max);

        numberPanel.setValues(min, max);
    }
}
