/*
 * Runnable that, when run, removes a listener from the panel's property change support only for
 * the given property name, matching a registration made under that name.
 */
package unnamed;

import java.beans.PropertyChangeListener;

class RemovePropertyListenerTask implements Runnable
{
	final String propertyName;
	final PropertyChangeListener listenerToBeRemoved;
	final ComponentFilterPanel panel;
	
	RemovePropertyListenerTask(ComponentFilterPanel _t, String _propertyName, PropertyChangeListener _listenerToBeRemoved)
	{
		panel = _t;
		propertyName = _propertyName;
		listenerToBeRemoved = _listenerToBeRemoved;
	}
	
	public void run()
	{
		panel.pcs.removePropertyChangeListener(propertyName, listenerToBeRemoved);		
	}

}
