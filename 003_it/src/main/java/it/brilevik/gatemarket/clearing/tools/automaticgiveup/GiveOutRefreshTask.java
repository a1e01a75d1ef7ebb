/*
 * Applies one give-out inquiry result on the caller's thread. When settings text is present, it is
 * parsed into properties split on ENTRY_SEPARATOR, turned into a map by the tool and loaded into
 * the give-out view with status 0. The tool's progress display may then be hidden.
 */
package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import java.util.Map;
import java.util.Properties;

import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.Constants;
import unnamed.GiveOutPanel;

class GiveOutRefreshTask implements Runnable
{
	final String settingsText;
	final boolean success;
	final String message;
	final AutomaticGiveUpTool tool;

	GiveOutRefreshTask(AutomaticGiveUpTool tool, String settingsText, boolean success, String message)
	{
		this.tool = tool;
		this.settingsText = settingsText;
		this.success = success;
		this.message = message;
	}

	@Override
	public void run()
	{
	    if (settingsText != null)
	    {
	        Properties p = PropertyParser.parse(settingsText, Constants.ENTRY_SEPARATOR);
	        Map m = tool.toMap(p);
	        GiveOutPanel asgop = tool.automaticGiveUpToolFrame.getToolPanel().getGiveOutPanel();
	        asgop.loadData(m, 0);
	    }
	    // Progress is hidden on success or on a "No Data" message, and only when a progress view
	    // exists. Any other failure leaves it showing.
	    if ((success && tool.progView != null) ||
	        (message != null && message.equals("No Data") && tool.progView != null))
	    {
	        tool.hideProgress();
	    }
	}
}
