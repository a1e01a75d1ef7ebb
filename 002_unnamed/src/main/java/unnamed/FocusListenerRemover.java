/*
 * Holds a component and a focus listener and removes that listener from the component when run.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusListener;

class FocusListenerRemover implements Runnable {
	private FocusListener focusListener;
	private Component component;
	
	
	public FocusListenerRemover(Component component, FocusListener focusListener) {
		this.component = component;
		this.focusListener = focusListener;
	}
	
	//-------------------------------------------------------------
	// Implementation of interface Runnable
	
	public void run() {
        this.component.removeFocusListener(focusListener);            
	}

	//-------------------------------------------------------------
	// Overrides of superclass Object
	
	public boolean equals(Object obj) {
        // Equal to another FocusListenerRemover only if both wrap the identical component and
        // listener, compared with ==; anything else, including null, is unequal.
        if (obj instanceof FocusListenerRemover) {
			return (((FocusListenerRemover)obj).component == this.component && 
					((FocusListenerRemover)obj).focusListener == this.focusListener); 
        }        
        
        return false;
	}
}
