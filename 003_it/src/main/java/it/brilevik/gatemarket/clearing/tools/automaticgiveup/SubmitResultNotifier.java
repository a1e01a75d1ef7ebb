/*
 * Reports the outcome of one of four submit actions in a modal dialog over the tool's frame, then
 * hides the tool's progress display. On success it shows a localized confirmation chosen for that
 * action. On failure it shows the received message under a general error title with the action
 * name appended. An action string that matches none of the four names does nothing, not even hide
 * progress.
 */
package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class SubmitResultNotifier implements Runnable
{
	final String action;
	final boolean success;
	final String message;
	final AutomaticGiveUpTool tool;

	SubmitResultNotifier(AutomaticGiveUpTool tool, String action, boolean success, String message)
	{
		this.tool = tool;
		this.action = action;
		this.success = success;
		this.message = message;
	}

	@Override
	public void run()
	{
		// The four branches differ only in the resource key of the success text.
		if (action.equals("SubmitGiveOutParameter"))
		{
			// sty starts as ERROR_MESSAGE and is switched to INFORMATION_MESSAGE only on success,
			// so the dialog icon matches the outcome.
			int sty = JOptionPane.ERROR_MESSAGE;
			if (success)
			{
				sty = JOptionPane.INFORMATION_MESSAGE;
				JOptionPane.showMessageDialog(tool.automaticGiveUpToolFrame, 
						ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED_GOIN"), 
						ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), sty);
			}
			else
			{
				// The title is the general error string, a space and the action, for example
				// "<general error> SubmitGiveOutParameter". The body is the raw message as
				// received.
				JOptionPane.showMessageDialog(tool.automaticGiveUpToolFrame,
						message, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + action, sty);
			}
			// This runs only after the modal dialog is closed, because showMessageDialog blocks
			// until then, so progress stays visible while the dialog is open.
			tool.hideProgress();
		}
		else if (action.equals("SubmitGiveOutParameterChange"))
		{
			int sty = JOptionPane.ERROR_MESSAGE;
			if (success)
			{
				sty = JOptionPane.INFORMATION_MESSAGE;
				JOptionPane.showMessageDialog(tool.automaticGiveUpToolFrame, 
						ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED_GOCH"), 
						ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), sty);
			}
			else
			{
				JOptionPane.showMessageDialog(tool.automaticGiveUpToolFrame,
						message, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + action, sty);
			}
			tool.hideProgress();
		}
		else if (action.equals("SubmitTakeUpParameter"))
		{
			int sty = JOptionPane.ERROR_MESSAGE;
			if (success)
			{
				sty = JOptionPane.INFORMATION_MESSAGE;
				JOptionPane.showMessageDialog(tool.automaticGiveUpToolFrame, 
						ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED_TUIN"), 
						ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), sty);
			}
			else
			{
				JOptionPane.showMessageDialog(tool.automaticGiveUpToolFrame,
						message, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + action, sty);
			}
			tool.hideProgress();
		}
		else if (action.equals("SubmitTakeUpParameterChange"))
		{
			int sty = JOptionPane.ERROR_MESSAGE;
			if (success)
			{
				sty = JOptionPane.INFORMATION_MESSAGE;
				JOptionPane.showMessageDialog(tool.automaticGiveUpToolFrame, 
						ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED_TUCH"), 
						ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), sty);
			}
			else
			{
				JOptionPane.showMessageDialog(tool.automaticGiveUpToolFrame,
						message, ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + action, sty);
			}
			tool.hideProgress();
		}
	}
}
