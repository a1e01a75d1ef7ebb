/*
 * Detaches a saved window listener from a saved window when run, letting the removal be passed
 * around as a Runnable.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.WindowListener;

class WindowListenerRemover implements Runnable {
	private WindowListener windowListener;
	private Window window;
	
	
	public WindowListenerRemover(Window window, WindowListener windowListener) {
		this.window = window;
		this.windowListener = windowListener;
	}
	
	//-------------------------------------------------------------
	// Implementation of interface Runnable
	
	public void run() {
        this.window.removeWindowListener(windowListener);            
	}

	//-------------------------------------------------------------
	// Overrides of superclass Object
	
	public boolean equals(Object obj) {
        // Compares window and listener by reference; both must match for equality, and a different
        // remover class or null yields false.
        if (obj instanceof WindowListenerRemover) {
			return (((WindowListenerRemover)obj).window == this.window && 
					((WindowListenerRemover)obj).windowListener == this.windowListener); 
        }        
        
        return false;
	}
}
