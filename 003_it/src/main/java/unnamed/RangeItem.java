/*
 * Filter tab for an integer range: its panel is a RangePanel and its filter an IntegerRangeFilter.
 * getRowFilter copies the panel's max and min into that same filter object on every call. It
 * returns null while the tab is inactive, so the dialog manager leaves this tab out.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.util.List;

public class RangeItem extends AbstractFilterTab
{

    private String itemKey;

    public RangeItem(ContainerSettings containerSettings, TextSettings textSettings, String key, ChangeCallback tabListener)
    {
        super(containerSettings,textSettings,key,tabListener);
        createFilter();
    }

    @Override
    protected void createFilter()
    {
        filter=new IntegerRangeFilter();
    }

    @Override
    protected void createPanel(ContainerSettings containerSettings, TextSettings textSettings, String key)
    {
        // This tab is passed to the panel as its ChangeCallback.
        panel=new RangePanel(containerSettings,textSettings,key,this);
    }

    @Override
    public RowFilter getRowFilter()
    {
        if(!isActive())
        {
            return null;
        }
        if(panel!=null)
        {
            // Index 0 is the maximum and index 1 the minimum; a null means that bound is switched
            // off.
            Integer[] ret=((RangePanel)panel).getValues();
            Integer max=ret[0];
            Integer min=ret[1];
            ((IntegerRangeFilter)filter).setRange(max,min);
        }
        return filter;
    }

    @Override
    public void setValues(Object[] values)
    {
        super.setValues(values);
        Integer max=(Integer)values[0];
        Integer min=(Integer)values[1];
        // Only the key is kept. getObjects returns it in slot 2, and it stays null until this
        // runs.
        itemKey=(String)values[2];
    }

    /**
     * Returns [max, min, key], with both bounds read live from the panel.
     */
    @Override
    public Object[] getObjects()
    {
        Object[] ret=new Object[3];
        Integer[] minmax=((RangePanel)panel).getValues();
        ret[0]=minmax[0];
        ret[1]=minmax[1];
        ret[2]=itemKey;
        return ret;
    }

    @Override
    public void fillList(String name, List totalValues)
    {
        TableFactory.fillList(name,getValues(),totalValues);
    }

    @Override
    protected Object parseValue(String selectedItem)
    {
        return TableFactory.parseValue(selectedItem);
    }

    
}
