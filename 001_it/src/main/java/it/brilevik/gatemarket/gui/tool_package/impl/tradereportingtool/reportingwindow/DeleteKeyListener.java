/*
 * Key handler for the history window: releasing Delete calls onRemoveBlock, the same call the
 * remove-block menu and popup actions make.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DeleteKeyListener extends KeyAdapter
{
	final TradeReportingHistoryWindow owner;
	
	DeleteKeyListener(TradeReportingHistoryWindow owner)
	{
		super();
		this.owner = owner;
	}

	public void keyReleased(KeyEvent e) 
	{ 
		if (e.getKeyCode() == KeyEvent.VK_DELETE) 
		{ 
			owner.onRemoveBlock();	
		}
	}
}
