/*
 * Runnable that removes one property change listener from one component when run.
 */
package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeListener;

class PropertyChangeListenerRemover implements Runnable {
	private PropertyChangeListener propertyChangeListener;
	private Component component;
	
	
	public PropertyChangeListenerRemover(Component component, PropertyChangeListener propertyChangeListener) {
		this.component = component;
		this.propertyChangeListener = propertyChangeListener;
	}
	
	//-------------------------------------------------------------
	// Implementation of interface Runnable
	
	public void run() {
        // This is the form without a property name, so it undoes a registration made for all
        // properties, not one made for a single named property.
        this.component.removePropertyChangeListener(propertyChangeListener);            
	}

	//-------------------------------------------------------------
	// Overrides of superclass Object
	
	public boolean equals(Object obj) {
        // Equal only for the same component and listener, compared by identity.
        if (obj instanceof PropertyChangeListenerRemover) {
			return (((PropertyChangeListenerRemover)obj).component == this.component && 
					((PropertyChangeListenerRemover)obj).propertyChangeListener == this.propertyChangeListener); 
        }        
        
        return false;
	}
}
