/*
 * Packages the removal of one component listener from one component as a Runnable that can be
 * stored and run later; running it calls removeComponentListener on the saved component.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ComponentListener;

class ComponentListenerRemover implements Runnable {
	private ComponentListener componentListener;
	private Component component;
	
	
	public ComponentListenerRemover(Component component, ComponentListener componentListener) {
		this.component = component;
		this.componentListener = componentListener;
	}
	
	//-------------------------------------------------------------
	// Implementation of interface Runnable
	
	public void run() {
        this.component.removeComponentListener(componentListener);            
	}

	//-------------------------------------------------------------
	// Overrides of superclass Object
	
	public boolean equals(Object obj) {
        // Two removers are equal only when both the component and the listener are the same
        // objects; equals on the wrapped objects is never called.
        if (obj instanceof ComponentListenerRemover) {
			return (((ComponentListenerRemover)obj).component == this.component && 
					((ComponentListenerRemover)obj).componentListener == this.componentListener); 
        }        
        
        return false;
	}
}
