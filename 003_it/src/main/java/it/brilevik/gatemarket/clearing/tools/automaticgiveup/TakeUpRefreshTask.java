/*
 * Applies one take-up inquiry result: settings text, when present, is parsed, mapped by the tool
 * and loaded into the take-up view under that view's own id. The tool's sentTakeUpInquire counter
 * counts outstanding inquiries.
 */
package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import java.util.Map;
import java.util.Properties;

import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.Constants;
import unnamed.TakeUpPanel;

class TakeUpRefreshTask implements Runnable
{
	final String settingsText;
	final boolean success;
	final String message;
	final AutomaticGiveUpTool tool;

	TakeUpRefreshTask(AutomaticGiveUpTool tool, String settingsText, boolean success, String message)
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
	        TakeUpPanel asgop = tool.automaticGiveUpToolFrame.getToolPanel().getTakeUpPanel();
	        asgop.loadData(m, asgop.getID());
	    }
	    // Only successful replies decrement the counter, so after any failure progress is not
	    // hidden here. Example: with the counter at 2, the first success leaves 1 and progress
	    // stays; the second leaves 0 and progress is hidden.
	    if (success)
	    {
	    	tool.sentTakeUpInquire--;
	    }
	    if (tool.sentTakeUpInquire == 0)
	    {
	    	if ((success && tool.progView != null) ||
	    			(message != null && message.equals("No Data") && tool.progView != null))
	    	{
	    		tool.hideProgress();
	    	}
	    }
	}
}
