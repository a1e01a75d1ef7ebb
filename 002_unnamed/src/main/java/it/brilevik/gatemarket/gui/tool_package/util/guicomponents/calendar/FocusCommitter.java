package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * class that looks for loss of focus for multiple components.  This is
 * used to determine when loss of focus has happened for all specified
 * components
 */

class FocusCommitter implements FocusListener{

	/**
	 * Any component added here must be a JComponent, since FocusLostCheck casts each one.
	 */
	Vector components = new Vector();
	UpdateListener action = new EmptyFocusAction(this);

	public void addComponent(Object component){
		components.add(component);
	}

	public void setAction(UpdateListener action){
		this.action = action;
	}

	public void setComponents(Vector components){
		this.components = components;
	}

	public void focusGained(FocusEvent e){
	}

	/**
	 * The check is deferred so focus has settled on its new owner before components are tested.
	 */
	public void focusLost(FocusEvent e){
		SwingUtilities.invokeLater(
						new FocusLostCheck(this));
	}
}
