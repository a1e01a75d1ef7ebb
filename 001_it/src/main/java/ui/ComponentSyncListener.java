package ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * On each change, every panel refreshes its values. Panels other than the event source also commit
 * their pending edits.
 */
class ComponentSyncListener implements ChangeListener
{
	final CustomizationsPane pane;
	
	ComponentSyncListener(CustomizationsPane pane)
	{
		this.pane = pane;
	}

	@Override
	public void stateChanged(ChangeEvent ev)
	{
		for(int i = 0; i < pane.getComponentCount(); i++)
		{
			// Every child of the pane must be a MetaTypePanel, or the cast throws.
			MetaTypePanel panel = (MetaTypePanel)pane.getComponent(i);
			panel.refreshValues();
			//If the source of the event is the panel itself, do not check it out
			if(ev.getSource() == panel)
				continue;
			
			//Not in editing any more, apply the changes
			panel.commitEdits();
		}
	}
}
