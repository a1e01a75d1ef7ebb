/*
 * Builds a compact pair of icon buttons, add and remove, whose icons are looked up as tool
 * properties under the given identifier. Each button gets an action listener built around this
 * panel. fireAdd and fireRemove forward to the single AddRemoveListener supplied at construction,
 * and do nothing when it is null. setEditable turns both buttons on or off together.
 */
package ui;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class implements a button panel consisting of two buttons for
 * adding and removing items. 
 */
class AddRemoveButtonPanel extends JPanel 
{
	// ###########################################################################################
	// Variables
	
	private JButton buttonAdd;
	private JButton buttonRemove;
	/**
	 * Receiver of the add and remove events; may be null, in which case both fire methods return
	 * without effect.
	 */
	private AddRemoveListener listener;
	
	
	// ###########################################################################################
	/** Constructor */
	public AddRemoveButtonPanel(String addTip, String removeTip, AddRemoveListener listener, ToolIdentifier toolIdentifier)
	{
		this.listener = listener;

		// The cast relies on JPanel's default FlowLayout and would throw ClassCastException if
		// another layout had been installed.
		FlowLayout fl = (FlowLayout) getLayout();
		// Zero gaps make the two 20-pixel buttons fill the 40-by-20 panel exactly: 20 + 0 + 20 =
		// 40.
		fl.setHgap(0);
		fl.setVgap(0);
		
		// A single zero Insets instance is shared by both buttons so no margin is added around the
		// icons.
		Insets margin = new Insets(0, 0, 0, 0);
		
		// add button
		Icon icon = (Icon) ToolInstance.getToolProperty (toolIdentifier, "gif_add");
		buttonAdd = new JButton(icon);
		buttonAdd.setToolTipText(addTip);
		buttonAdd.setMargin(margin);
		buttonAdd.setPreferredSize(new Dimension(20, 20));
		buttonAdd.addActionListener(new AddActionListener(this));
		add(buttonAdd);
		
		// remove button
		icon = (Icon) ToolInstance.getToolProperty (toolIdentifier, "gif_remove");
		buttonRemove = new JButton(icon);
		buttonRemove.setMargin(margin);
		buttonRemove.setToolTipText(removeTip);
		buttonRemove.setPreferredSize(new Dimension(20, 20));
		buttonRemove.addActionListener(new RemoveActionListener(this));
		add(buttonRemove);
		
		setPreferredSize(new Dimension(40, 20));
	}
	
	
	// ###########################################################################################
	/** Sets the editable/uneditable state */
	public void setEditable(boolean editable)
	{
		// Both buttons always share one enabled state; there is no way to disable just one.
		buttonAdd.setEnabled(editable);
		buttonRemove.setEnabled(editable);
	}
	
	
	// ###########################################################################################
	/** Fires the 'do add' event */
	final void fireAdd()
	{
		// Without a listener the event is dropped silently rather than throwing.
		if (listener == null) return;
		listener.doAdd();
	}
	
	
	// ###########################################################################################
	/** Fires the 'do remove' event */
	final void fireRemove()
	{
		if (listener == null) return;
		listener.doRemove();
	}
	
		
} // End of class 'AddRemoveButtonPanel'
