/*
 * Hosts a single MarketsPanel and converts its saved state to and from records. getFrameData puts
 * table records before filter records and appends a chain marker to each one, so a reader can tell
 * where a sequence starts and ends. setFrameData routes each incoming item by its name prefix.
 * collectItems and applyItem connect the panel's data component and a filter dialog through
 * ColumnRegistry.
 */
package it.brilevik.gatemarket.clearing.tools.markets;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColumnRegistry;
import unnamed.Constants;
import unnamed.FilterManager;
import unnamed.ToolWindow;

public class MarketsToolFrame extends ClearingAdapterToolFrame
{

	private MarketsPanel marketsToolPanel;

	public MarketsToolFrame(String title, ToolWindow inRTI)
	{
		super(inRTI);
		super.setSaveToolFrame(true);
		setTitle(title);

		marketsToolPanel = new MarketsPanel(this);
		getContentPane().add(marketsToolPanel);
	}

	public MarketsPanel getMarketsPanel()
	{
		return marketsToolPanel;
	}

	@Override
	public void setFrameData(String setting, String value)
	{
		// For example, TABLE_WIDTHS would go to setTableValue and any other name to
		// storeFilterChunk; a null setting throws NullPointerException.
		if (setting.startsWith("TABLE_"))
			setTableValue(setting, value);

		else
			storeFilterChunk(setting, value);

	}

	@Override
	public String[] getFrameData()
	{
		List<StringBuffer> saveDataList = new ArrayList<StringBuffer>();
		saveDataList.addAll(buildTableList());
		saveDataList.addAll(buildFilterChunks());

		String[] saveDataArray = new String[saveDataList.size()];
		// Markers: one record gets -1; otherwise the first gets 1, the middle ones 2 and the last
		// 0. Three records give 1, 2, 0 and two give 1, 0. An empty list yields an empty array.
		// The buffers are changed in place.
		for (int i = 0; i < saveDataList.size(); i++)
		{
			StringBuffer buffer = saveDataList.get(i);
			if (i == 0)
			{
				if (saveDataList.size() == 1)
				{
					// single record: begin and end at once
					buffer.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.ENTRY_SEPARATOR);
				} else
				{
					// first record of a sequence
					buffer.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.ENTRY_SEPARATOR);
				}
			} else if (i == (saveDataList.size() - 1))
			{
				// last record of a sequence
				buffer.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.ENTRY_SEPARATOR); 
			} else
			{
				// intermediate record of a sequence
				buffer.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.ENTRY_SEPARATOR); 
			}
			saveDataArray[i] = buffer.toString();
		}
		return saveDataArray;

	}

	private List collectItems()
	{
		ArrayList items = new ArrayList();
		// Hands ColumnRegistry an empty list to fill from the panel's data component.
		ColumnRegistry.setFilterList(marketsToolPanel.getDataComponent(marketsToolPanel.getID()), items);
		return items;
	}

	private void applyItem(String item, FilterManager filterDialog)
	{
		ColumnRegistry.setFilterFlag(filterDialog, item, true);
	}

}
