/*
 * Draws an IconButton as two inner JButtons, a main button and a narrow arrow button, laid side by
 * side in a horizontal BoxLayout inside the owner. installUI copies the owner's text and icon,
 * sizes the arrow button and attaches helper listeners that share this object's package fields.
 * The fields inside and popupShowing record pointer and popup state, and both the popup callbacks
 * here and RolloverMouseListener read them to decide rollover and border painting. Clicking the
 * arrow shows the owner's popup menu, which this class tracks while it is open.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ButtonUI;

import it.brilevik.gatemarket.util.ResourceLoader;

class DropDownButtonUI extends ButtonUI implements PopupMenuListener {
	/**
	 * Extra pixels added to the arrow icon's width to get the arrow button's width; 4 by default.
	 */
	private int arrowPadding;
	JButton mainButton;
    JButton arrowButton;
    boolean popupShowing;
    boolean inside;
    final IconButton owner;
    private PropertyChangeListener propertyListener;

    public DropDownButtonUI(IconButton button) {
    	inside = false;
        owner = button;
        mainButton = new MainButton(this, button);
        arrowButton = new ArrowButton(this, button);
        mainButton.setBorderPainted(false);
        arrowButton.setBorderPainted(false);
        arrowButton.setFocusPainted(false);
        mainButton.setFocusPainted(false);
        arrowPadding = 4;
    }

    @Override
    public void installUI(JComponent jcomponent) {
        super.installUI(jcomponent);
        configureButtons(jcomponent);
        installListeners(jcomponent);
    }

    @Override
    public void uninstallUI(JComponent jcomponent) {
        super.uninstallUI(jcomponent);
        // Removes both inner buttons from the owner and drops the references to them, so their
        // listeners go with them.
        cleanupComponent(jcomponent);
        uninstallListeners(jcomponent);
    }

    public JButton getMainButton() {
        return mainButton;
    }

    public JButton getArrowButton() {
        return arrowButton;
    }

    private void configureButtons(JComponent jcomponent) {
        // Only IconButton owners are supported; any other component makes the cast throw.
        IconButton ddButton = (IconButton) jcomponent;
        mainButton.setText(ddButton.getText());
        mainButton.setIcon(ddButton.getIcon());
        
        ButtonRolloverListener rList = new ButtonRolloverListener(this);
        // The arrow icon must be set before getArrowWidth is called below, since the width is read
        // from that icon. For example, an 8-pixel icon with padding 4 gives a 12-pixel arrow
        // button as tall as the main button.
        updateArrowIcon(ddButton);
        arrowButton.setPreferredSize(
        		new Dimension(getArrowWidth(), mainButton.getPreferredSize().height)
        		);
        arrowButton.setMaximumSize(
        		new Dimension(getArrowWidth(), mainButton.getPreferredSize().height)
        		);
        RolloverMouseListener rmListener = new RolloverMouseListener(this);
        (new ListenerRegistrationThread(this, rList, rmListener)).start();
        // Each click shows the popup and registers this UI as its listener again; the hide
        // callback removes it.
        arrowButton.addActionListener(new PopupShowListener(this, ddButton));

        // Set Layout
        ddButton.setLayout(new BoxLayout(ddButton, BoxLayout.LINE_AXIS));
        ddButton.add(mainButton);
        ddButton.add(arrowButton);        
    }

    private void cleanupComponent(JComponent jcomponent) {
        IconButton ddButton = (IconButton) jcomponent;
        ddButton.removeAll();
        ddButton.setLayout(null);
        mainButton=null;
        arrowButton=null;
    }

    private void installListeners(JComponent jcomponent) {
        IconButton ddButton = (IconButton) jcomponent;
    	propertyListener =  new PropertySyncListener(this, ddButton);
    	ddButton.addPropertyChangeListener(propertyListener);
    }

    private void uninstallListeners(JComponent jcomponent) {
        ((IconButton) jcomponent).removePropertyChangeListener(propertyListener);
    }

    /**
     * Requires the arrow button to have an icon, which updateArrowIcon always sets.
     */
    final int getArrowWidth() {
        return arrowButton.getIcon().getIconWidth() + arrowPadding;
    }

    final  void updateArrowIcon(IconButton ddButton) {
        // Tries the owner's arrow icon, then the bundled image resource, then a drawn
        // DownArrowIcon, so the arrow button always ends up with an icon. A failure while loading
        // the image is printed and falls through to the drawn icon.
        Icon icon = ddButton.getArrowIcon();
    	if (icon == null) {
            URL url = ResourceLoader.getResource("res/arrow8x8Down.png");
            try {
				if(url != null) {
					icon = new ImageIcon(url);
				}            } catch (Exception e) {
				e.printStackTrace();
            }
        }
        if(icon == null) {
            icon = new DownArrowIcon(this);
        }
        arrowButton.setIcon(icon);
    }

    public void setArrowPadding(int i) {
        // The arrow button's size is recomputed at once so the new padding takes effect without
        // reinstalling the UI.
        arrowPadding = i;
        arrowButton.setPreferredSize(new Dimension(getArrowWidth(), mainButton.getPreferredSize().height));
        arrowButton.setMaximumSize(new Dimension(getArrowWidth(), mainButton.getPreferredSize().height));
        
    }

    public int getArrowPadding() {
        return arrowPadding;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent) {
    	// Both buttons stay highlighted while the menu is open, with borders only when enabled;
    	// popupShowing tells RolloverMouseListener to keep this state when the pointer leaves.
    	mainButton.getModel().setRollover(true);
    	arrowButton.getModel().setRollover(true);
    	arrowButton.setBorderPainted(arrowButton.isEnabled());
    	mainButton.setBorderPainted(mainButton.isEnabled());
    	popupShowing = true;
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupmenuevent) {
    	popupShowing = false;
    	mainButton.getModel().setRollover(false);
    	arrowButton.getModel().setRollover(false);
    	// Borders remain only if the pointer is still over the button, as recorded in inside.
    	arrowButton.setBorderPainted(inside && arrowButton.isEnabled());
    	mainButton.setBorderPainted(inside && mainButton.isEnabled());
    	JPopupMenu menu = (JPopupMenu) popupmenuevent.getSource();
        // Unregistering here pairs with PopupShowListener adding this UI on every show, so
        // listeners do not pile up on a reused menu.
        menu.removePopupMenuListener(this);
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent popupmenuevent) {
        // Only the flag is reset here; rollover and borders are reset in
        // popupMenuWillBecomeInvisible.
        popupShowing = false;
    }
}
