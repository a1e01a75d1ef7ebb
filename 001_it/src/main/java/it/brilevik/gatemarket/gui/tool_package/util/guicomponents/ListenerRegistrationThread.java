/*
 * Attaches two mouse listeners to the inner main and arrow buttons of a DropDownButtonUI from a
 * background thread, 100 ms after start. An exception from the sleep is ignored and registration
 * goes ahead at once.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseListener;

final class ListenerRegistrationThread extends Thread {
	final MouseListener  mainListener;
	final MouseListener  arrowListener;
    final DropDownButtonUI buttonUI;
    
    ListenerRegistrationThread(DropDownButtonUI downButtonUI, MouseListener mainMouseListener, MouseListener arrowMouseListener) {
    	super();
	this.buttonUI = downButtonUI;
	this.mainListener = mainMouseListener;
	this.arrowListener = arrowMouseListener;
}

    @Override
    public void run() {
        try {
            sleep(100);
        }
        catch(Exception e) {
        }
        buttonUI.mainButton.addMouseListener(mainListener);
        buttonUI.arrowButton.addMouseListener(arrowListener);
    }
}
