/*
 * Runnable that detaches a saved container listener from a saved container when run, so the
 * removal can be scheduled or collected as an object.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.ContainerListener;

class ContainerListenerRemover implements Runnable {
	private ContainerListener containerListener;
	private Container container;
	
	
	public ContainerListenerRemover(Container container, ContainerListener containerListener) {
		this.container = container;
		this.containerListener = containerListener;
	}
	
	//-------------------------------------------------------------
	// Implementation of interface Runnable
	
	public void run() {
        this.container.removeContainerListener(containerListener);            
	}

	//-------------------------------------------------------------
	// Overrides of superclass Object
	
	public boolean equals(Object obj) {
        // Identity of both the container and the listener decides equality, so removers built from
        // the same pair are equal and any other pair is not.
        if (obj instanceof ContainerListenerRemover) {
			return (((ContainerListenerRemover)obj).container == this.container && 
					((ContainerListenerRemover)obj).containerListener == this.containerListener); 
        }        
        
        return false;
	}
}
