/*
 * Keeps the inner buttons of a DropDownButtonUI in step with the owning IconButton by reacting to
 * each property change fired on the owner. Arrow-icon properties re-resolve the arrow icon and
 * resize the arrow button. Other properties are replayed on the main button through a public
 * setter found by reflection, after which the arrow button's size follows the main button's new
 * height. Focusability and enabled state are also copied to the arrow button.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JButton;

final class PropertySyncListener implements PropertyChangeListener {
	final IconButton ownerButton;
	final DropDownButtonUI buttonUI;
	
    PropertySyncListener(DropDownButtonUI downButtonUI, IconButton button) {
	buttonUI = downButtonUI;
	ownerButton = button;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        String propertyName = propertychangeevent.getPropertyName();
        
        if(propertyName.equals("ancestor")) {
        	// ancestor changes are not forwarded to the inner buttons
        	return;
        } else {
	        if(propertyName.equals("useSmallArrowIcon") || propertyName.equals("arrowIcon")) {
	            buttonUI.updateArrowIcon(ownerButton);
	            buttonUI.arrowButton.setPreferredSize(new Dimension(buttonUI.getArrowWidth(), buttonUI.mainButton.getPreferredSize().height));
	            buttonUI.arrowButton.setMaximumSize(new Dimension(buttonUI.getArrowWidth(), buttonUI.mainButton.getPreferredSize().height));
	        } else {
	            Object newPropertyValue = propertychangeevent.getNewValue();
	            // Builds the setter name by capitalising the first letter: "text" becomes setText
	            // and "foreground" becomes setForeground.
	            String setterName = (new StringBuilder("set")).append(propertyName.substring(0, 1).toUpperCase()).append(propertyName.substring(1)).toString();
	            // Picks the parameter type for the setter lookup. Boolean, Integer and Float map
	            // to primitive types so that setters such as setEnabled(boolean) are found. A null
	            // value or any other type returns without doing anything.
	            Class newValueClass = Object.class;
	            if(newPropertyValue instanceof String)
	                newValueClass = String.class;
	            else if(newPropertyValue instanceof Action)
	                newValueClass = Action.class;
	            else if(newPropertyValue instanceof ActionMap)
	                newValueClass = ActionMap.class;
	            else if(newPropertyValue instanceof Boolean)
	                newValueClass = Boolean.TYPE;
	            else if(newPropertyValue instanceof Integer)
	                newValueClass = Integer.TYPE;
	            else if(newPropertyValue instanceof Float)
	                newValueClass = Float.TYPE;
	            else if(newPropertyValue instanceof Icon)
	                newValueClass = Icon.class;
	            else if(newPropertyValue instanceof Color)
	                newValueClass = Color.class;
	            else
	                return;
	            // A property with no matching public JButton setter makes the reflective lookup
	            // throw; the exception is printed, and the focusable and enabled handling below
	            // still runs.
	            try {
					JButton.class.getMethod(setterName, new Class[] {
					    newValueClass
					}).invoke(buttonUI.mainButton, new Object[] {
					    newPropertyValue
					});
					buttonUI.arrowButton.setPreferredSize(new Dimension(buttonUI.getArrowWidth(), buttonUI.mainButton.getPreferredSize().height));
					buttonUI.arrowButton.setMaximumSize(new Dimension(buttonUI.getArrowWidth(), buttonUI.mainButton.getPreferredSize().height));
				} catch (Exception e) {
					e.printStackTrace();
				}
	            if(propertyName.equals("focusable"))
	                buttonUI.arrowButton.setFocusable(((Boolean)newPropertyValue).booleanValue());
	            else if(propertyName.equals("enabled"))
	                buttonUI.arrowButton.setEnabled(((Boolean)newPropertyValue).booleanValue());
	        }
        }
    }
}
