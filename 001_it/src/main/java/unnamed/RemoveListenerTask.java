/*
 * Runnable that, when run, removes a listener from the panel's property change support; a listener
 * registered under a property name is not affected.
 */
package unnamed;

import java.beans.PropertyChangeListener;

class RemoveListenerTask implements Runnable
{
	final PropertyChangeListener listenerToBeRemoved;
	final ComponentFilterPanel panel;
	
	RemoveListenerTask(ComponentFilterPanel _t, PropertyChangeListener _listenerToBeRemoved)
	{
		panel = _t;
		listenerToBeRemoved = _listenerToBeRemoved;
	}
	
	public void run()
	{
		panel.pcs.removePropertyChangeListener(listenerToBeRemoved);		
	}

}
