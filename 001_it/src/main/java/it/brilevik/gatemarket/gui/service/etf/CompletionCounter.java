/*
 * Counts down outstanding imports; when the count reaches zero it calls the frame's wait-state
 * switch with true once and reports completion.
 */
package it.brilevik.gatemarket.gui.service.etf;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import javax.swing.JFrame;

public class CompletionCounter
{
	private int remaining;
	private JFrame frame;
	
	public CompletionCounter(int additions, JFrame frame)
	{
		remaining = additions;
		this.frame=frame;
	}
	
	public synchronized boolean countDown()
	{
		remaining--;
		
		if (remaining<=0)
		{
			if (frame!=null)
			{
				ToolFrame.setWaitState(frame, true);
				// Clearing the frame makes the wait-state call happen only once, even when later
				// calls push the count below zero.
				frame=null;
			}
			return true;
		}
		return false;
	}
}
