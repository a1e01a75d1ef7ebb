/*
 * Toggle button that fronts a menu item. For a JMenu, the popup is shown under the button when the
 * button is toggled on; any other item is clicked through on each button action. The button
 * mirrors the item's text, tooltip and enabled state, draws a small corner triangle, and forwards
 * popup show, hide and cancel events to a MenuPopupHandler. When linked, it also builds a separate
 * local item copied from the menu, which for a JMenu shares the same popup through LinkedMenu.
 */
package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class PopupMenuButton extends IconToggleButton implements
        ActionListener, ItemListener, MouseListener, PropertyChangeListener,
        PopupMenuListener {
    
    /**
     * The wrapped item; a new JMenu is created when none is passed.
     */
    protected JMenuItem menu;
    private MenuPopupHandler popupMenuListener;
    /**
     * Same object as menu unless the button was built linked, in which case it is a copy for
     * placing in another menu.
     */
    protected JMenuItem localMenu;
    
    public JMenuItem getLocalMenu() {
        return localMenu;
    }
    
    public PopupMenuButton(Action action,
            String name,
            ImageIcon icon,
            ImageIcon rolloverIcon,
            ImageIcon pressedIcon,
            ImageIcon rolloverSelectedIcon,
            JMenuItem neu,
            MenuPopupHandler popupMenuListener,
            boolean linked) {
        
        super(action, name, icon, rolloverIcon, pressedIcon, rolloverSelectedIcon);
        
        this.popupMenuListener = popupMenuListener;
        
        menu = neu == null ? createMenu() : neu;
        
        localMenu = createLocalMenu(linked);
        
        // Without an icon the menu text is always shown; with one, it is shown only when the
        // menu's TitlePane.buttonShowText client property is true.
        if (icon == null) {
            setText(menu.getText());
        } else {
            Boolean b = (Boolean) menu.getClientProperty("TitlePane.buttonShowText");
            if (b != null && b.booleanValue()) {
                setText(menu.getText());
            }
        }
        setToolTipText(menu.getText());
        
        // Popup, mouse and item listeners are added only for a JMenu, which is what makes the
        // JMenu casts in the popup and item handlers hold.
        if (menu instanceof JMenu) {
            ((JMenu) menu).getPopupMenu().addPopupMenuListener(this);
            addMouseListener(this);
            addItemListener(this);
        } else {
            addActionListener(this);
        }
        
        setEnabled(menu.isEnabled());
        // Registered for the enabled property only, so propertyChange always receives a Boolean.
        menu.addPropertyChangeListener("enabled", this);
    }
    
    public PopupMenuButton(Action action,
            String name,
            ImageIcon icon,
            ImageIcon rolloverIcon,
            ImageIcon pressedIcon,
            ImageIcon selectedRolloverIcon,
            JMenuItem item,
            MenuPopupHandler popupMenuListener){
            
            this(action,name,icon,rolloverIcon,pressedIcon,
                selectedRolloverIcon,item,popupMenuListener,false);
    }
    
    private JMenuItem createLocalMenu(boolean temp) {
        if (!temp){
            return menu;
        }
        // Selection state, text, icon, mnemonic and accelerator are copied once here; afterwards
        // propertyChange keeps only the enabled state in sync.
        if (menu instanceof JCheckBoxMenuItem) {
            localMenu = new JCheckBoxMenuItem(menu.getText(),
                    menu.getIcon(),
                    ((JCheckBoxMenuItem) menu).isSelected());
        } else if (menu instanceof JRadioButtonMenuItem) {
            localMenu = new JRadioButtonMenuItem(menu.getText(),
                    menu.getIcon(),
                    ((JRadioButtonMenuItem) menu).isSelected());
        } else if (menu instanceof JMenu) {
            localMenu = new LinkedMenu(this);
        } else {
            localMenu = new JMenuItem(menu.getText(), menu.getIcon());
        }
        localMenu.setMnemonic(menu.getMnemonic());
        if (menu.getAccelerator() != null) {
            localMenu.setAccelerator(menu.getAccelerator());
        }
        return localMenu;
    }
    
    protected JMenu createMenu() {
        return new JMenu();
    }
    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintTriangle(g);
    }
    
    protected void paintTriangle(Graphics g) {
        Rectangle bounds = getBounds();
        
        int width = bounds.width;
        int height = bounds.height;
        
        g.setColor(UIManager.getColor("Button.foreground"));
        // Fills a small right triangle in the bottom-right corner; for a 30x20 button the points
        // are (25,19), (29,15) and (29,19).
        g.fillPolygon(new int[]{width - 5, width - 1, width - 1},
                new int[]{height - 1, height - 5, height - 1}, 3);
    }
    
    public void actionPerformed(ActionEvent e) {
        menu.doClick();
    }
    
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        Boolean eo = (Boolean) propertyChangeEvent.getNewValue();
        setEnabled(eo.booleanValue());
        // When unlinked, localMenu is menu itself, which already holds the new value.
        if (menu != localMenu) {
            localMenu.setEnabled(eo.booleanValue());
        }
    }
    
    public void popupMenuCanceled(PopupMenuEvent e) {
        setSelected(false);
        popupMenuListener.popupCanceled(e, (JMenu) menu);
    }
    
    /**
     * Hiding the popup toggles the button off so the next selection can show it again.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {   
        setSelected(false);
        popupMenuListener.popupHidden(e, (JMenu) menu);
    }
    
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        popupMenuListener.popupShown(e, (JMenu) menu);
    }
    
    public void mouseClicked(MouseEvent e) {
    }
    
    public void mousePressed(MouseEvent e) {
    }
    
    public void mouseReleased(MouseEvent e) {
    }
    
    public void mouseExited(MouseEvent e) {
    }
    
    /**
     * Reselects the button when the pointer enters while the handler reports a popup open.
     */
    public void mouseEntered(MouseEvent e) {
        if (popupMenuListener.isPopupVisible()) {
            setSelected(true);
        }
    }
    
    public void itemStateChanged(ItemEvent e) {
        
        JComponent source = (JComponent) e.getSource();
        
        boolean selected = e.getStateChange() == ItemEvent.SELECTED;
        
        JPopupMenu popupMenu = ((JMenu) menu).getPopupMenu();
        if (selected) {
            try {
                // Shows the popup directly below the button, with the button as invoker.
                popupMenu.show(source, 0, source.getHeight());
            } catch (Exception e2) {
            }
            // The invoker is then set back to the menu, as LinkedMenu also does when hiding, so
            // the popup stays tied to its JMenu.
            popupMenu.setInvoker(menu);
        }
    }
    
    @Override
    public void updateTreeUi() {
        super.updateTreeUi();
        
        // The menu items are not children of the button, so updating the button's tree does not
        // reach them and both are refreshed here.
        SwingUtilities.updateComponentTreeUI(menu);
        SwingUtilities.updateComponentTreeUI(localMenu);
        
    }
    
    @Override
    public void reset() {
    }
    
}
