/*
 * Frame that holds one ClassesToolPanel and reads and writes its saved settings as text items.
 * setFrameData routes each incoming item by its name. getFrameData gathers the table items and
 * filter chunks from the base class and tags each one with a chain marker that shows its place in
 * the sequence.
 */
package it.brilevik.gatemarket.clearing.tools.instrumentclasses;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColumnRegistry;
import unnamed.FilterManager;
import unnamed.Constants;
import unnamed.ToolWindow;

public class InstrumentClassesToolFrame extends ClearingAdapterToolFrame
{
    private ClassesToolPanel classesToolPanel;

    /**
     * InstrumentClassesToolFrame constructor comment.
     * @param title java.lang.String
     */
	public InstrumentClassesToolFrame( String title, ToolWindow delegator )
	{
		super( delegator );
		super.setSaveToolFrame(true);
		setTitle(title);
		// The panel is created after the base setup and the title, and receives this frame as its
		// owner.
		classesToolPanel = new ClassesToolPanel(this);
		getContentPane().add(classesToolPanel);
	}

    /**
     * @return the panel holding the instrument classes table
     */
    public ClassesToolPanel getClassesToolPanel()
    {
        return classesToolPanel;
    }

    @Override
    public void setFrameData( String item, String data )
    {
        // Items named with the TABLE_ prefix go to setTableValue and all others to
        // storeFilterChunk; a null item name throws NullPointerException.
        if(item.startsWith("TABLE_"))
            setTableValue(item, data);
        else
            storeFilterChunk(item, data);
    }

    @Override
    public String[] getFrameData()
    {
        // Table items come first, then filter chunks. Each element is cast to StringBuffer, and
        // the chain entry is appended to that same buffer.
        List items = new ArrayList();
        items.addAll(buildTableList());
        items.addAll(buildFilterChunks());
        StringBuffer buff;
        String rc[] = new String[items.size()];
        for( int idx = 0; idx < items.size(); ++idx )
        {
            buff = (StringBuffer) items.get(idx);
            // Chain values: a lone item gets -1; with more items, the first gets 1, the last 0 and
            // any middle ones 2. For three items the markers are 1, 2, 0; with no items the loop
            // is skipped and the array is empty.
            if( idx == 0 )
            {
                if(items.size() == 1)
                {
                    buff.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.ENTRY_SEPARATOR);
                }
                else
                {
                    buff.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.ENTRY_SEPARATOR);
                }
            } else if( idx == items.size() - 1 )
            {
                buff.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.ENTRY_SEPARATOR);
            } else
            {
                buff.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.ENTRY_SEPARATOR);
            }

            rc[idx] = buff.toString();
        }
        return rc;
    }

    private List collectItems()
    {
        List filters = new ArrayList();
        int toolName = classesToolPanel.getID();
        FilterManager toolTable = classesToolPanel.getDataComponent(toolName);
        ColumnRegistry.setFilterList(toolTable, filters);
        return filters;
    }

    private void sendSettings( String item, FilterManager d )
    {
        ColumnRegistry.setFilterFlag(d, item, true);
    }
}
