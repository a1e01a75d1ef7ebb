package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import unnamed.CollapseTarget;
import unnamed.CollapsibleComponent;

/**
 * Toggle button whose icon shows the highest notification level and which shows or hides the
 * messages popup below its window.
 */
public class MarketMakerMessageUI extends JToggleButton
implements 
CollapseTarget, 
ComponentListener, 
ItemListener,
AncestorListener {

	/**
	 * Collapsible component shown by this toggle button
	 */
	private CollapsibleComponent _collapsible;
	
	/**
	 * Window the popup is attached to
	 */
	private Window parentWindow;
	
	/**
	 * Collapsible window holding the messages table
	 */
	private MessagePopup window; 
	
	/**
	 * Notification pane
	 */
	private MarketMakerMessagePane mmMsgPane;
	
	private static final Icon ICON_GREY  = new ImageIcon(
			ResourceLoader.getResource(GuiConstants.GREY_ICON_PATH));
	private static final Icon ICON_INFO  = new ImageIcon(
			ResourceLoader.getResource(GuiConstants.INFO_ICON_PATH));
	private static final Icon ICON_ERROR = new ImageIcon(
			ResourceLoader.getResource(GuiConstants.ERROR_ICON_PATH));	
	
	public MarketMakerMessageUI(int windowCode) {
		super();
		initialize(windowCode);
	}
	
	/**
	 * Finds the enclosing window once; until then the popup has no dialog and cannot be shown.
	 */
	public void attachToWindow() {
		if (this.parentWindow == null) {
			Container c = this.getParent();
			while (!(c instanceof Window) && c != null) { 
				c = c.getParent(); 
			}
			if (c != null && c instanceof Window) {
				this.parentWindow = (Window) c;
				this.parentWindow.addComponentListener(this);
				// Sets parent window of the collapsible
				if (this._collapsible != null) {
					_collapsible.setParentWindow(parentWindow);
				}
			}
		}
	}	
	
	/**
	 * Sets the collapsible component shown and hidden by this toggle
	 * button. A null argument is ignored.
	 * 
	 * @param _collapsible the collapsible component to be displayed upon
	 *            selecting this component
	 */
	private void setCollapsible(CollapsibleComponent _collapsible) {
		if (_collapsible == null)
			return;		
		this._collapsible = _collapsible;
	}
	
	/**
	 * Toggle the visibility of the collapsible component owned by this toggle
	 * button, depending on its collapsed status.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (this._collapsible == null)
			return;
		// Checks collapsed state and show or hide the collapsible component,
		// setting its correct position in this case
		if (this._collapsible.isCollapsed()) {
			// Makes panel appear below the parent window
			this._collapsible.expand();
			updatePopupLocation();
		}
		else {
			this._collapsible.collapse();
		} 
	}

	/**
	 * Update the location of the notification popup
	 */
	private void updatePopupLocation() {
		if (this._collapsible == null ||
				this._collapsible.isCollapsed()) {
			return;
		}
		Point point = getPopupLocation();
		this._collapsible.setLocation(point);
	}
	
	@Override
	public Point getPopupLocation() {
		// Assumes attachToWindow has found a window; a null parent window throws here.
		Point pos = this.parentWindow.getLocationOnScreen();
		Point panelLoc = new Point();
		Dimension d = this.parentWindow.getSize();
		// Place the popup just below the parent window
		panelLoc.x = pos.x;	        
		panelLoc.y = pos.y + d.height;
		return panelLoc;	     
	}

	public void componentHidden(ComponentEvent arg0) { }

	/**
	 * Keeps the popup under the window as the window moves; resizing does not reposition it.
	 */
	public void componentMoved(ComponentEvent arg0) {
		updatePopupLocation();
	}

	public void componentResized(ComponentEvent arg0) { }

	public void componentShown(ComponentEvent arg0) { }

	public void ancestorAdded(AncestorEvent arg0) {
		attachToWindow();
		
	}
	
	public void ancestorRemoved(AncestorEvent arg0) {
		
	}

	public void ancestorMoved(AncestorEvent arg0) {
		
	}
	
	private void initialize(int windowCode) {
		setBorderPainted(false);
		setFocusPainted(false);
		window = new MessagePopup();
		mmMsgPane = new MarketMakerMessagePane(this);
		window.setComponent(mmMsgPane);
		setCollapsible(window);
		setRolloverEnabled(true);
		addItemListener(this);
		addAncestorListener(this);	
		setStateIcon(ICON_GREY);
	}	
	
	private void setStateIcon(Icon icon) {
		this.setIcon(icon);
		this.setSelectedIcon(icon);
	}

	public void destroy() {
		if(mmMsgPane != null) {
			mmMsgPane.destroy();
			mmMsgPane = null;
		}
		if(window != null) {
			window.close();
			window = null;
		}
		removeItemListener(this);
		removeAncestorListener(this);
		_collapsible = null;
		if (parentWindow != null) {
			parentWindow.removeComponentListener(this);
		}
		parentWindow = null;
	}
	
	/**
	 * Info only lights the grey icon; error always wins; warnings leave the icon unchanged.
	 */
	public void addMessage(MarketMakerMessage message) {
		String type = message.getType();
		// If there is an info message, switch icon (if no other messages
		// of higher importance have been previously added)
		if (type.equals(MarketMakerMessage.INFO)) {
			if(getIcon().equals(ICON_GREY)) {
				setStateIcon(ICON_INFO);
			}
		}
		// If there is an error message, 
		// always switch icon
		else if(type.equals(MarketMakerMessage.ERROR)) {
			setStateIcon(ICON_ERROR);
		}
		mmMsgPane.addMessage(message);		
	}
	
	/**
	 * Back to grey with an empty message list.
	 */
	public void resetState() {
		setStateIcon(ICON_GREY);
		mmMsgPane.clearMessages();
	}
	
}
