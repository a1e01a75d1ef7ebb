/*
 * Runnable that detaches the given item listener from the given check box when run, so the removal
 * can be queued and carried out later.
 */
package unnamed;

import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class RemoveItemListenerTask implements Runnable
{
	final JCheckBox checkBox;
	final ItemListener listenerToBeRemoved;
	final ComponentFilterPanel panel;
	
	RemoveItemListenerTask(ComponentFilterPanel _panel, JCheckBox _checkBox, ItemListener _listenerToBeRemoved)
	{
		panel = _panel;
		checkBox = _checkBox;
		listenerToBeRemoved = _listenerToBeRemoved;
	}
	
	public void run()
	{
		checkBox.removeItemListener(listenerToBeRemoved);		
	}
}
