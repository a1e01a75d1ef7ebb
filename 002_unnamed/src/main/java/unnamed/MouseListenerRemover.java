/*
 * Removes either a mouse listener or a mouse motion listener from a component; each constructor
 * fills one listener field and leaves the other null.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class MouseListenerRemover implements Runnable {
	private MouseMotionListener mouseMotionListener;
	private MouseListener mouseListener;
	private Component component;
	
	
	public MouseListenerRemover(Component component, MouseListener mouseListener) {
		this.component = component;
		this.mouseListener = mouseListener;
	}
	
    public MouseListenerRemover(Component component, MouseMotionListener mouseMotionListener) {
		this.component = component;
		this.mouseMotionListener = mouseMotionListener;
	}

	//-------------------------------------------------------------
	// Implementation of interface Runnable
	
	public void run() {
		// The mouse listener is checked first; with neither set, running does nothing.
		if (this.mouseListener != null) {
        	this.component.removeMouseListener(mouseListener);
		}else if (this.mouseMotionListener != null) {
			this.component.removeMouseMotionListener(mouseMotionListener);
		}            
	}

	//-------------------------------------------------------------
	// Overrides of superclass Object
	
	public boolean equals(Object obj) {
        if (obj instanceof MouseListenerRemover) {
        	// Only the listener kind set on this instance is compared, so a remover for a mouse
        	// listener never equals one for a motion listener on the same component.
        	if (this.mouseListener != null) {
        		return (((MouseListenerRemover)obj).component == this.component && 
						((MouseListenerRemover)obj).mouseListener == this.mouseListener);
        	}else if (this.mouseMotionListener != null) {
        		return (((MouseListenerRemover)obj).component == this.component && 
						((MouseListenerRemover)obj).mouseMotionListener == this.mouseMotionListener);
        	}              
        }        
        
        return false;
	}
}
