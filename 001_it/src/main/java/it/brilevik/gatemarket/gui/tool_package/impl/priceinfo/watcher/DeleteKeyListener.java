/*
 * Lets a release of the Delete key run the watcher's remove-instrument action, but only while that
 * action is enabled.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
	 * A listener for delete keyboard event.
	 *
	 */
	
	class DeleteKeyListener extends KeyAdapter
	{
		DeleteKeyListener(PriceInfoWatcher watcher){
			super();
			this.watcher = watcher;
		}
		
		public void keyReleased(KeyEvent e)
		{
			if(e.getKeyCode() == KeyEvent.VK_DELETE && watcher.actionRemoveInstrument.isEnabled()){
				// The action is called directly with a new event whose source is this listener and
				// whose action command is empty.
				watcher.actionRemoveInstrument.actionPerformed(
				        new ActionEvent(this,
				                        ActionEvent.ACTION_PERFORMED,
				                        ""));
			}
		}

		final PriceInfoWatcher watcher;
	}
