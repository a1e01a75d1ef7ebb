/*
 * Turns a checkbox's item events into an active flag on the SoundFilePanel it was built for.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ActiveStateListener implements ItemListener
{
	final SoundFilePanel panel;
	
	ActiveStateListener(SoundFilePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e)
    {
        int state = e.getStateChange();
        // ItemEvent.SELECTED is 1, so a tick gives true and an untick gives false.
        panel.fireActiveChanged(state == 1);
    }
}
