/*
 * Undoes ShowProgressTask by closing the progress dialog, then re-enables the tool frame and
 * brings it to the front.
 */
package it.brilevik.gatemarket.clearing.tools.onbehalfof;

class HideProgressTask implements Runnable
{
	final OnBehalfOfTool tool;

	HideProgressTask(OnBehalfOfTool aThis)
	{
		tool = aThis;
	}
	public void run()
	{
		tool.progView.dispose();
		tool.onBehalfOfToolFrame.setEnabled(true);
		tool.onBehalfOfToolFrame.toFront();
	}
}
