/*
 * Turns a Swing action event into a quote request by passing the event's action command string,
 * unchanged, to the watcher's sendReqForQuote.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
	 *
	 * Forwards the action command of an event to the watcher.
	 *
	 */
	
	
	
	class ActionCommandDispatcher implements ActionListener
	{
		ActionCommandDispatcher(PriceInfoWatcher watcher){
			this.watcher = watcher;
		}
	
	    public void actionPerformed(ActionEvent e)
	    {
	        String actionCommand = e.getActionCommand();
	        watcher.sendReqForQuote(actionCommand);
	    }

	    final PriceInfoWatcher watcher;
	
	}
