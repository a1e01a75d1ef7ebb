/*
 * Key listener for the admin window: Enter clicks the given button, and Ctrl+Alt+F12 switches the
 * admin controls on or off.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class AdminKeyAdapter extends KeyAdapter {

	final JButton enterButton;
	final Admin admin;

    AdminKeyAdapter(final Admin admin_,JButton button){
    	super();
    	admin=admin_;
    	enterButton=button;
    }
    
    public void keyPressed(KeyEvent e) {
    	if(e.getKeyCode()==KeyEvent.VK_ENTER) enterButton.doClick();
    	else if(e.getKeyCode()==KeyEvent.VK_F12 && e.isControlDown() && e.isAltDown()) {
    		// The current state is read from the disconnect button, so an enabled button means the
    		// controls are turned off, and a disabled one means they are turned on.
    		boolean controlsEnabled=!admin.buttDisconnect.isEnabled();
    		admin.setControlsEnabled(controlsEnabled);
    		// Turning the controls on restarts the countdown in ExtModeShutThread, so they are not
    		// switched off again within the next minute.
    		if(controlsEnabled) admin.extModeShutThread.reset();
    	}
    }

}
