/*
 * ActionListener that forwards each event unchanged to the Action it wraps. The PriceInfoWatcher
 * reference is kept, but actionPerformed does not read it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

class ActionDelegateListener implements ActionListener {

		final PriceInfoWatcher watcher;
		final Action action;
		
		ActionDelegateListener(PriceInfoWatcher w, Action a)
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
