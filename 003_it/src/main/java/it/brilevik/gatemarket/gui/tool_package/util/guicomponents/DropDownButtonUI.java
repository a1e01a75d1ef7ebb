/*
 * The ButtonUI that turns a DropDownButton into a main button and an arrow button in a horizontal
 * box. installUI copies the owner's text and icon to the main button and sizes the arrow button
 * from its icon plus padding. It then wires the listeners and adds a property listener to the
 * owner. The UI also listens to a popup menu: while the menu is visible, both buttons are held in
 * rollover state.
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
     * Both buttons are created in the constructor and set to null by uninstallComponents.
     */
    JButton mainButton;
    JButton arrowButton;
    private int arrowPadding;
    private PropertyChangeListener propertyListener;
    /**
     * Set to true while the popup is showing, and reset when the popup hides or is canceled.
     */
    boolean popupVisible;
    final DropDownButton owner;
 
    public DropDownButtonUI(DropDownButton dropdownbutton) {
        super();
        mainButton = new JButton();
        arrowButton = new JButton();
        owner = dropdownbutton;
        arrowButton.setFocusPainted(false);
        mainButton.setFocusPainted(false);
        // Default padding, in pixels, added to the arrow icon width.
        arrowPadding = 4;
    }

    public void installUI(JComponent jcomponent) {
        super.installUI(jcomponent);
        installComponents(jcomponent);
        installListeners(jcomponent);
    }

    public void uninstallUI(JComponent jcomponent) {
        super.uninstallUI(jcomponent);
        uninstallComponents(jcomponent);
        uninstallListeners(jcomponent);
    }

    public JButton getMainButton() {
        return mainButton;
    }

    public JButton getArrowButton() {
        return arrowButton;
    }

    private void installComponents(JComponent jcomponent) {
        DropDownButton dropdownbutton = (DropDownButton) jcomponent;
        mainButton.setText(dropdownbutton.getText());
        mainButton.setIcon(dropdownbutton.getIcon());
        ArrowButtonMouseListener arrowbuttonmouselistener = new ArrowButtonMouseListener(this);
        // The icon must be installed first, because getArrowButtonWidth reads arrowButton's icon
        // width and would fail on a null icon.
        installArrowIcon(dropdownbutton);
        // Width comes from the arrow icon and height from the main button; an icon 8 pixels wide
        // with the default padding of 4 gives a width of 12.
        arrowButton.setPreferredSize(new Dimension(getArrowButtonWidth(), mainButton.getPreferredSize().height));
        arrowButton.setMaximumSize(new Dimension(getArrowButtonWidth(), mainButton.getPreferredSize().height));
        MainButtonMouseListener mainbuttonmouselistener = new MainButtonMouseListener(this);
        // The two mouse listeners are handed to DelayedListenerRegistrar and started, not added
        // here directly.
        DelayedListenerRegistrar delayedlistenerregistrar = new DelayedListenerRegistrar(this, arrowbuttonmouselistener, mainbuttonmouselistener);
        delayedlistenerregistrar.start();
        arrowButton.addActionListener(new PopupMenuActionListener(this, dropdownbutton));
        // Axis 2 is BoxLayout.LINE_AXIS, so the main button sits before the arrow button in
        // reading order.
        dropdownbutton.setLayout(new BoxLayout(dropdownbutton, 2));
        dropdownbutton.add(mainButton);
        dropdownbutton.add(arrowButton);
    }

    private void uninstallComponents(JComponent jcomponent) {
        DropDownButton dropdownbutton = (DropDownButton) jcomponent;
        dropdownbutton.removeAll();
        dropdownbutton.setLayout(null);
        // After uninstall, getMainButton and getArrowButton return null.
        mainButton = null;
        arrowButton = null;
    }

    private void installListeners(JComponent jcomponent) {
        DropDownButton dropdownbutton = (DropDownButton) jcomponent;
        propertyListener = new ButtonPropertyChangeListener(this, dropdownbutton);
        dropdownbutton.addPropertyChangeListener(propertyListener);
    }

    private void uninstallListeners(JComponent jcomponent) {
        DropDownButton dropdownbutton = (DropDownButton) jcomponent;
        dropdownbutton.removePropertyChangeListener(propertyListener);
    }

    final int getArrowButtonWidth() {
        return arrowButton.getIcon().getIconWidth() + arrowPadding;
    }

    /**
     * Uses the owner's arrow icon if one is set. Otherwise it loads the image resource, and if no
     * image could be made it falls back to DownArrowIcon.
     */
    final void installArrowIcon(DropDownButton dropdownbutton) {
        Icon icon = dropdownbutton.getArrowIcon();

        if (icon == null) {
            final URL url = ResourceLoader.getResource("res/arrow8x8Down.png");
            try {
              if (url != null)
                icon =  new ImageIcon(url);
            } catch (Exception e) {
              e.printStackTrace();
            }
            
            // fall back to a drawn arrow when the image resource is unavailable
            if (icon == null)
            	icon = new DownArrowIcon(this);
        }
        
        arrowButton.setIcon(icon);
    }

    /**
     * Sizes are recomputed at once, so a new padding widens or narrows the arrow button straight
     * away.
     */
    public void setArrowPadding(int i) {
        arrowPadding = i;
        arrowButton.setPreferredSize(new Dimension(getArrowButtonWidth(), mainButton.getPreferredSize().height));
        arrowButton.setMaximumSize(new Dimension(getArrowButtonWidth(), mainButton.getPreferredSize().height));
    }

    public int getArrowPadding() {
        return arrowPadding;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent) {
        mainButton.getModel().setRollover(true);
        arrowButton.getModel().setRollover(true);
        popupVisible = true;
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupmenuevent) {
        popupVisible = false;
        mainButton.getModel().setRollover(false);
        arrowButton.getModel().setRollover(false);
        JPopupMenu jpopupmenu = (JPopupMenu)popupmenuevent.getSource();
        // The listener removes itself from the popup, so it must be added again before the popup
        // is shown next.
        jpopupmenu.removePopupMenuListener(this);
    }

    public void popupMenuCanceled(PopupMenuEvent popupmenuevent) {
        popupVisible = false;
    }
}
