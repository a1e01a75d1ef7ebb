/*
 * Implements the component listener with no effect: sends, log calls, locks and change
 * notifications are discarded, isLog always answers false and the tool ID is 0. Only getUnit
 * returns real data, the identifier given at construction. The class is package-private and is
 * used by the factory's main to load components on their own.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.logging.Level;

import unnamed.ComponentListener2;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

/**
 * <p>Title: NoOpComponentListener</p>
 */

final class NoOpComponentListener implements ComponentListener2 {

	final ToolIdentifier settings;
	
	NoOpComponentListener(ToolIdentifier settings) {
		this.settings = settings;
	}
	
	@Override
	public void send(DataComponent component, SendMessage message) {
		// void
	}

	@Override
	public void log(Level level, String message) {
		// void
	}

    @Override
    public boolean isLog(Level level) {
		return false;
    }

    @Override
    public void lock(DataComponent component) {
        // void
    }

    @Override
    public void unlock(DataComponent component) {
        // void
    }

    @Override
    public void componentChanged(DataComponent component) {
        // void
    }

    @Override
    public ToolIdentifier getUnit() {
		return settings;
    }
    
    @Override
    public int getToolID() {
		return 0;
    }
    
}
