package it.brilevik.gatemarket.clearing.tools.clearingmessages;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToolWindow;
import unnamed.Constants;

/**
 * Clearing Messages Frame that contains a Clearing Messages Panel
 * 
 *
 */
@SuppressWarnings("serial")
public class ClearingMessagesToolFrame extends ClearingAdapterToolFrame
{
	private ClearingMessagesPanel clearingMessagesToolPanel;
	
	/**
	 * Constructs the frame.
	 * 
	 * @param title The window title.
	 * @param tool The tool this frame belongs to.
	 */
	public ClearingMessagesToolFrame(String title, ToolWindow tool)
	{
		super(tool);
		super.setSaveToolFrame(true);
		setTitle(title);
		clearingMessagesToolPanel = new ClearingMessagesPanel(this, ClearingConstants.today);
		getContentPane().add(clearingMessagesToolPanel);
	}

	/**
	 * Keys starting with TABLE_ go to the table settings; all others are treated as filter chunks.
	 */
	@Override
	public void setFrameData(String key, String value)
	{
		if (key.startsWith("TABLE_")) // no i18n
		{
			setTableValue(key, value);
		}
		else 
		{
			storeFilterChunk(key, value);
		}
	}

	/**
	 * Return the table and filter settings to be saved, each marked with its position in the chain.
	 */
	@Override
	public String[] getFrameData()
	{
		List<StringBuffer> list = new ArrayList<StringBuffer>();
		list.addAll(buildTableList());
		list.addAll(buildFilterChunks());
		
    // Each entry gets a chain marker: -1 when alone, 1 first, 2 middle, 0 last.
    String[] tempDataA = new String[list.size()];
		// For example three entries are marked 1, 2, 0; an empty list returns an empty array.
		for (int i = 0; i < list.size(); i++)
		{
			StringBuffer data = list.get(i);
			if (i == 0)
			{
				if (list.size() == 1)
				{
					data.append("chain"). // no i18n
					append(Constants.KEY_VALUE_SEPARATOR).append("-1"). // no i18n
					append(Constants.ENTRY_SEPARATOR);
				}
				else
				{
					data.append("chain"). // no i18n
					append(Constants.KEY_VALUE_SEPARATOR).append("1"). // no i18n
					append(Constants.ENTRY_SEPARATOR);
				}
			}
			else if (i == (list.size() - 1))
			{
				data.append("chain"). // no i18n
				append(Constants.KEY_VALUE_SEPARATOR).append("0"). // no i18n
				append(Constants.ENTRY_SEPARATOR);
			}
			else
			{
				data.append("chain"). // no i18n
				append(Constants.KEY_VALUE_SEPARATOR).append("2"). // no i18n
				append(Constants.ENTRY_SEPARATOR);
			}
			tempDataA[i] = data.toString();
		}
		return tempDataA;
	}
}
