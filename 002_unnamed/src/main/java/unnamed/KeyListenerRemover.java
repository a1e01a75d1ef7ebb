/*
 * Runnable wrapping a component and a key listener; run detaches the listener, so the removal can
 * wait until a later point.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyListener;

class KeyListenerRemover implements Runnable {
	private KeyListener keyListener;
	private Component component;
	
	
	public KeyListenerRemover(Component component, KeyListener keyListener) {
		this.component = component;
		this.keyListener = keyListener;
	}
	
	//-------------------------------------------------------------
	// Implementation of interface Runnable
	
	public void run() {
        this.component.removeKeyListener(keyListener);
	}

	//-------------------------------------------------------------
	// Overrides of superclass Object
	
	public boolean equals(Object obj) {
        // Equality is by identity of the component and the listener together; null or another
        // remover type returns false.
        if (obj instanceof KeyListenerRemover) {
			return (((KeyListenerRemover)obj).component == this.component && 
					((KeyListenerRemover)obj).keyListener == this.keyListener); 
        }        
        
        return false;
	}
}
