package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import unnamed.CollapsibleComponent;

/**
 * Undecorated popup dialog holding a collapsible component
 */
public class MessagePopup implements CollapsibleComponent {

	
	final static Border EMPTY_BORDER =  new EmptyBorder(0, 0, 0, 0);
	final static Color ALPHA = new Color(0, 0, 0, 0);
	
	JDialog dialog;
	JComponent content;
	boolean collapsed = true;  
	
	// Defines popup's border
	public static Border lineBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(new Color(66, 113, 173), 2),
			BorderFactory.createRaisedBevelBorder());
	
	private boolean firstTime = true;
	
	public MessagePopup() {
		init();
	}

	private void init() {
		
	}	
	
	@Override
	public void setLocation(Point p) {
		if(dialog != null)
			dialog.setLocation(p);
	}
	
	
	public JComponent getContent() {
		return content;
	}        
	
	@Override
	public void setParentWindow(Window parent) {
		// The dialog is created only once; later calls, even with another parent, are ignored.
		if(dialog == null) { 			
			if(parent == null) {
				dialog = new JDialog();
				dialog.setModal(false);
			}
			else if(parent instanceof java.awt.Frame) {
				dialog = new JDialog((Frame) parent, false);
			}
			else if(parent instanceof java.awt.Dialog) {
				dialog = new JDialog((Dialog) parent, false);
			}
			else {
				dialog = new JDialog();
				dialog.setModal(false);
			}
						
			dialog.setResizable(false);
			dialog.getContentPane().setLayout(new BorderLayout());
			dialog.setUndecorated(true);
			
			// Content set before the dialog existed is placed into it now.
			setComponent(content);
			
		}

	}
	
	/**
	 * Sets this popup visibility. This method must
	 * be invoked after {@link #setParentWindow(Window)} has created the dialog,
	 * otherwise it has no effect. 
	 *
	 * 
	 * @param visible the popup window visibility
	 */
	public void setVisible(boolean visible) {
		if(dialog == null)
			return;
		if(visible && firstTime) {
			firstTime = false;
			// Size the popup to the owner's width and twice its height
			Dimension size = dialog.getOwner().getSize();
			// Height is doubled by the shift: an owner of 400x300 gives a popup of 400x600, done
			// only on the first showing.
			size.height <<= 1;
			dialog.setSize(new Dimension(size));
		}
		dialog.setVisible(visible);
	}
	
	@Override
	public void setComponent(JComponent comp) {
		if(comp == null) {
			setContent(null);
			if(dialog == null) {
				return;
			}
			
			// Simply remove the component from the dialog's content
			dialog.getContentPane().removeAll();
			
			// After having removed the content, 
			// collapse this component
			collapse();
			return;
		}	
		
		setContent(comp);
		
		if(dialog == null)
			return;
		
		// An expanded popup is hidden while its content is swapped and shown again afterwards.
		boolean forward = false;
		if(!isCollapsed()) {
			forward = true;			
		}

		if(forward) {
			collapse();			
		}
		
		Container c = dialog.getContentPane();
		Component[] comps = c.getComponents();
		for(int i=0; i < comps.length; i++) {
			// If the component is already in the dialog nothing is rebuilt, and a popup hidden
			// just above is shown again.
			if(comps[i].equals(comp)) {
				if(forward) {
					expand();
				}
				return;
			}
		}		
		
		c.removeAll();
		c.setLayout(new BorderLayout());
		c.add(comp, BorderLayout.CENTER);		
		dialog.getRootPane().setBorder(lineBorder);
		
		if(forward) {
			expand();			
		}
	}

	private void setContent(JComponent _content) {
		JComponent old = this.content;
		this.content = _content;
	}

	/**
	 *
	 * 
	 * @return The popup's size if the dialog has been created, an empty
	 *         dimension otherwise
	 */
	@Override
	public Dimension getPopupSize() {
		return (dialog == null) ? new Dimension() : dialog.getSize();
	}
	
	public JDialog getDialog() {
		return dialog;
	} 
	
	@Override
	public boolean isCollapsed() {
		return collapsed;
	}
	
	/**
	 * Collapse the popup by hiding it
	 */
	@Override
	public void collapse() {
		if(collapsed)
			return;
		collapsed = true;
		setVisible(false);
	}

	/**
	 * Expand the popup by showing it
	 */
	@Override
	public void expand() {
		if(!collapsed)
			return;		
		collapsed = false;
		setVisible(true);
	}

	/**
	 * Empties the dialog's content and releases the dialog
	 */
	public void close() {
		// After close the dialog is gone, so visibility and location calls have no effect until
		// setParentWindow runs again.
		if(dialog != null) {
			dialog.getContentPane().removeAll();
			dialog.dispose();
			dialog = null;
		}
	}
}
