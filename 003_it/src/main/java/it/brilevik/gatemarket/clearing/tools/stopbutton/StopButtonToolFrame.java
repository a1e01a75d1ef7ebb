/*
 * Wraps a tabbed pane with one tab per market and hands it the tool's calls: tabs are added per
 * market, members per series entry, statuses per status row, and tabs or statuses are cleared on
 * reset. Saved settings come back through setFrameData and are sent out again by getFrameData as a
 * chain of records.
 */
package it.brilevik.gatemarket.clearing.tools.stopbutton;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.Constants;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolWindow;

/**
 * Tabbed window of member statuses per market; it persists its table and filter settings through
 * getFrameData.
 */
public class StopButtonToolFrame extends ClearingAdapterToolFrame
{
	/**
	 * setFrameData sends keys starting with "TABLE_" to the table settings, so keys built from
	 * this prefix reach setTableValue.
	 */
	public static String TABLE_STOP_BUTTON = "TABLE_STOP_BUTTON_";
	private StopButtonTabbedPane stopButtonToolTabbedPane;

	public StopButtonToolFrame(String title, ToolWindow parent)
	{
		super(parent);
		super.setSaveToolFrame(true);
		setTitle(title);
		stopButtonToolTabbedPane = new StopButtonTabbedPane(this);
		getContentPane().add(stopButtonToolTabbedPane);
	}

	public void addEntry(Market market)
	{
		stopButtonToolTabbedPane.addMarketTab(market);
	}

	public void addDetail(MarketEntry entry)
	{
		stopButtonToolTabbedPane.updateMember(entry);
	}

	public void updateStatus(String clearingMemberId, String segment, String status)
	{
		stopButtonToolTabbedPane.updateMemberStatus(clearingMemberId, segment, status);
	}

	/**
	 * Updates the values for widget configuration, like column width of the table.
	 *
	 * @param specification
	 *            keys that indicates what value is updating
	 * @param value
	 *            value associated with specification
	 */
	@Override
	public void setFrameData(String specification, String value)
	{
		if (specification.startsWith("TABLE_"))
		{
			setTableValue(specification, value);
		}
		else
		{
			storeFilterChunk(specification, value);
		}
	}

	public String getSelectedTabTitle()
	{
		int selectedIndex = stopButtonToolTabbedPane.getSelectedIndex();
		return stopButtonToolTabbedPane.getTitleAt(selectedIndex);
	}

	@Override
	public String[] getFrameData()
	{
		// Each element must be a StringBuffer, since every record is cast to one below.
		List list = new ArrayList();
		list.addAll(buildTableList());
		list.addAll(buildFilterChunks());
		String[] rv = new String[list.size()];

		// Marks each record's place in the chain: a single record gets -1, the first of several
		// gets 1, middle ones get 2 and the last gets 0. For example, three records get 1, 2 and
		// 0; an empty list returns an empty array.
		for (int i = 0; i < list.size(); i++)
		{
			StringBuffer toBuild = (StringBuffer) list.get(i);
			if (i == 0)
			{
				if (list.size() == 1)
				{
					toBuild.append("chain").append(Constants.VALUE_SEPARATOR).append("-1").append(Constants.FIELD_SEPARATOR);
				}
				else
				{
					toBuild.append("chain").append(Constants.VALUE_SEPARATOR).append("1").append(Constants.FIELD_SEPARATOR);
				}
			}
			else
			{
				if (i == (list.size() - 1))
				{
					toBuild.append("chain").append(Constants.VALUE_SEPARATOR).append("0").append(Constants.FIELD_SEPARATOR);
				}
				else
				{
					toBuild.append("chain").append(Constants.VALUE_SEPARATOR).append("2").append(Constants.FIELD_SEPARATOR);
				}
			}
			rv[i] = toBuild.toString();
		}
		return rv;
	}

	public void resetTabs(boolean all)
	{
		//if there are tabs, I want the first one as the default
		if (stopButtonToolTabbedPane.getTabCount() > 0)
		{
			stopButtonToolTabbedPane.setSelectedIndex(0);
		}
		stopButtonToolTabbedPane.clearTabs(all);
	}

	public void refreshTables()
	{
		// Called when the subscription is accepted, so the status snapshot that follows starts
		// from empty tables.
		stopButtonToolTabbedPane.clearStatuses();
	}

	public void buildLayout()
	{
		stopButtonToolTabbedPane.refreshPanels();
	}

	public void showError(String error, String className)
	{
		JOptionPane.showMessageDialog(this, error, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + className, JOptionPane.ERROR_MESSAGE);
	}
}
