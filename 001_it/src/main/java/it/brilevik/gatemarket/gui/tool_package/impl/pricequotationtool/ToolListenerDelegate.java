package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import it.brilevik.gatemarket.gui.core.FrameManager;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

/**
 * The ToolListenerDelegate is the base class of the tool objects that needs
 * to forward connectivity service to the tool listeners' methods.
 * 
 *
 */
public abstract class ToolListenerDelegate implements PriceQuotationListener {

	/**
	 * Every call is forwarded to this listener; after destroy it is null and any forwarded call
	 * throws.
	 */
	private PriceQuotationListener listener;

	/**
	 * Destroys this object.
	 */
	public void destroy () {
		listener = null;
	}
	
	/**
	 * Handles the action event related to the frame shortcut.
	 * 
	 * @param e the <code>ActionEvent</code> object
	 */
	public abstract void shortcutActionPerformed(ActionEvent e);
	
	/**
	 * Standard constructor.
	 * 
	 * @param listener the connectivity listener
	 */
	public ToolListenerDelegate (PriceQuotationListener listener) {
		this.listener = listener;
	}
		
	
	@Override
	public FrameManager getToolFrameListener() {
		return listener.getToolFrameListener();
	}
	
	@Override
	public int getToolID() {
		return listener.getToolID();
	}
	
	@Override
	public void removeCallbackListener(DataComponent dataComponent) {
		listener.removeCallbackListener(dataComponent);
	}

    @Override
    public boolean isLog(Level level) {
    	return listener.isLog(level);
    }
    
    @Override
    public void lock(DataComponent dataComponent) {
    	listener.lock(dataComponent);
    }
    
    @Override
    public void log(Level level, String s) {
    	listener.log(level, s);
    }
	
    @Override
    public void send(DataComponent dataComponent, SendMessage message2) {
    	listener.send(dataComponent, message2);
    }
	
    @Override
    public void unlock(DataComponent dataComponent) {
    	listener.unlock(dataComponent);
    }
}
