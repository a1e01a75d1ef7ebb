/*
 * ActionListener that hands every event straight to the wrapped Action, as ActionDelegateListener
 * does; only the Action is read when an event arrives.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

class ToolbarActionListener implements ActionListener {

		final PriceInfoWatcher watcher;
		final Action action;
		
		ToolbarActionListener(PriceInfoWatcher w, Action a)
		{
			super();
			watcher = w;
			action = a;
		}
		
		/**
		 * @see ActionListener#actionPerformed(ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			action.actionPerformed(e);
		}
	}
