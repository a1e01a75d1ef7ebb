/*
 * Connects a RangeFieldPanel to a RangeFilter for the filter framework behind AbstractFilterPanel.
 * The range panel is both the UI and the source of the bounds. getFilter copies the current bounds
 * into one shared RangeFilter. setObjects, getObjects, writeFilter and loadFromString move the
 * bounds, and with setObjects the row key, in and out. Active state is read from, and set on, the
 * range panel.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.TableFactory;

import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

public class RangeFilterPanel2 extends AbstractFilterPanel
{
    private RangeFieldPanel rangePanel;

    private RangeFilter filter;
    /**
     * Row key the filter reads. Only setObjects sets it, so until then the filter's key is null
     * and getObjects reports null in its third slot.
     */
    private String key2;

    public RangeFilterPanel2(ContainerSettings containerSettings, TextSettings textSource, String key, ValueChangeListener listener)
    {
        super(containerSettings, textSource, key, listener);


        // Passes itself as the range panel's ValueChangeListener. RangeFieldPanel's constructor
        // already reports its inactive state through it, before filter below is created.
        rangePanel = new RangeFieldPanel(containerSettings, textSource, key, this);

        filter = new RangeFilter();
    }

    @Override
    public TableFilter getFilter()
    {
        // An inactive panel contributes no filter, and returns null.
        if (!rangePanel.isActive())
        {
            return null;
        }

        Integer[] v = rangePanel.getValues();

        Integer min = v[0];
        Integer max = v[1];

        // Bounds are refreshed from the fields on every call, so the returned instance, the same
        // one each time, holds the latest edits.
        filter.setBounds(min, max);

        return filter;
    }

    @Override
    public JPanel getPanel()
    {
        return rangePanel;
    }

    @Override
    public boolean isActive()
    {
        return rangePanel.isActive();
    }

    @Override
    public void setActive(boolean active)
    {
        // After super, the range panel updates its controls, and its updateActive reports the
        // change back to this object as listener.
        super.setActive(active);

        rangePanel.setActive(active);
    }

    @Override
    public void setObjects(Object[] values)
    {
        // Expects at least three entries: Integer min, Integer max (either may be null) and String
        // key. Other types throw ClassCastException.
        Integer min = (Integer) values[0];
        Integer max = (Integer) values[1];

        this.key2 = (String) values[2];

        filter.setKey(key2);
        filter.setBounds(min, max);

        rangePanel.setValues(min, max);
    }

    @Override
    public Object[] getObjects()
    {
        // Same layout as setObjects, {min, max, key}, with the bounds read from the panel's fields
        // rather than from the filter.
        Object[] o = new Object[3];

        Integer[] values = rangePanel.getValues();

        o[0] = values[0];
        o[1] = values[1];
        o[2] = key2;

        return o;
    }

    @Override
    public void writeFilter(String text, List fileText)
    {
        TableFactory.appendIntegerRange(text, getObjects(), fileText);
    }

    @Override
    public void loadFromString(String text)
    {
        // Only the bounds are loaded; the filter's key keeps whatever setObjects last set.
        Integer[] objects = TableFactory.parseNumberRange(text);
        Integer min = objects[0];
        Integer max = objects[1];

        filter.setBounds(min, max);

        rangePanel.setValues(min, max);
    }
}
