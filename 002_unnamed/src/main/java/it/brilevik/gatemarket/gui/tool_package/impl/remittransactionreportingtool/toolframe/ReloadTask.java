/*
 * Resets the frame's views first and then replays the saved data through updateLines, so the
 * replayed lines land on fresh views.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

class ReloadTask implements Runnable {
			
	final AbstractReportingToolFrame frame;
	
	ReloadTask(AbstractReportingToolFrame frame)
	{
		this.frame = frame;
	}
	
	@Override
	public void run()
	{
		this.frame.resetViews();
		this.frame.updateLines(this.frame.dataSaved);
	}
}
