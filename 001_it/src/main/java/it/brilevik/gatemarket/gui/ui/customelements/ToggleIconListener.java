/*
 * An item listener that swaps the toggle button's icon between the selected and normal icons as
 * its state changes.
 */
package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

class ToggleIconListener implements ItemListener {
	private final Icon selectedIcon;
	private final Icon normalIcon;
	
    public ToggleIconListener(Icon selected, Icon normal){
    	selectedIcon = selected;
    	normalIcon = normal;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
    	JToggleButton  jtb = (JToggleButton)e.getSource();
    	// When both icons are the same object, the icon is left unchanged in both states.
    	boolean  diff = selectedIcon != normalIcon;
    	
    	if (e.getStateChange() == ItemEvent.SELECTED)
    	{
    		// setIcon on a ScaledIconToggleButton rescales the icon to the button's current size.
    		if (diff) jtb.setIcon(selectedIcon);
    	}
    	else
    	{
    		if (diff) jtb.setIcon(normalIcon);
    	}
    }

}
