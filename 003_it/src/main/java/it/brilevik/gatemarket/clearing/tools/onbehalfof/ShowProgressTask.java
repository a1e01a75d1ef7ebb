/*
 * Run on the event thread to disable the tool frame and show the progress dialog.
 */
package it.brilevik.gatemarket.clearing.tools.onbehalfof;

class ShowProgressTask implements Runnable
{
	final OnBehalfOfTool tool;

	ShowProgressTask(OnBehalfOfTool aThis)
	{
		tool = aThis;
	}
	public void run() {
		tool.onBehalfOfToolFrame.setEnabled(false);
		tool.progView.setVisible(true);
	}
}
