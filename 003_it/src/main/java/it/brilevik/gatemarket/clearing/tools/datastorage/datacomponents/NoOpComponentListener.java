package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.logging.Level;

import unnamed.ComponentListener2;
import unnamed.ToolComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

/**
 * <p>Title: NoOpComponentListener</p>
 */

final class NoOpComponentListener implements ComponentListener2 {

	/**
	 * The only state kept; getUnit returns it to components.
	 */
	final ToolIdentifier settings;
	
	NoOpComponentListener(ToolIdentifier settings) {
		this.settings = settings;
	}
	
	@Override
	public void send(ToolComponent component, SendMessage message) {
		// void
	}

	@Override
	public void log(Level level, String message) {
		// void
	}

    @Override
    public boolean isLoggable(Level level) {
		// Reporting nothing as loggable lets callers skip building log messages.
		return false;
    }

    @Override
    public void addComponent(ToolComponent component) {
        // void
    }

    @Override
    public void removeComponent(ToolComponent component) {
        // void
    }

    @Override
    public void componentChanged(ToolComponent component) {
        // void
    }

    @Override
    public ToolIdentifier getUnit() {
		return settings;
    }
    
    @Override
    public int getToolId() {
		// Always reports tool ID 0.
		return 0;
    }
    
}
