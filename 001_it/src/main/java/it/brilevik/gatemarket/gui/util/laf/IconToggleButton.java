/*
 * Toggle button for toolbars that can switch to a compact size. It scales four caller-supplied
 * icons into a 16-pixel set and a 10-pixel set, and installs one set as its normal, rollover,
 * pressed, selected and rollover-selected icons. Changing compact mode switches between the sets.
 * Its text is cleared so only the icon shows, and tooltips are placed centred above the button.
 */
package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import unnamed.OtherButtonsHolder;

public class IconToggleButton extends JToggleButton implements OtherButtonsHolder {
    
    private ImageIcon icon,  rolloverOverIcon,  m_pressedIcon,  rolloOverSelectedIcon;
    private ImageIcon smallicon,  smallrolloverOverIcon,  smallpressedIcon,  smallrolloOverSelectedIcon;
    private boolean compact = false;
    
    public IconToggleButton(Action action, String name,
            ImageIcon icon,
            ImageIcon rolloverIcon,
            ImageIcon pressedIcon,
            ImageIcon rolloverSelectedIcon) {
        super();
        setMargin(new Insets(0, 1, 0, 1));
        setFocusable(false);
        setFocusPainted(false);
        setBorderPainted(true);
        setAction(action);
        setText(null);
        // setIcons must run before applyIcons, because applyIcons only copies the already-scaled
        // fields into the button.
        setIcons(icon, rolloverIcon, pressedIcon, rolloverSelectedIcon);
        applyIcons();
        getAccessibleContext().setAccessibleName(name);
    }
    
    public void setIcons(ImageIcon icon,
            ImageIcon rolloverIcon,
            ImageIcon pressedIcon,
            ImageIcon rolloverSelectedIcon) {
        this.icon = IconUtils.scaleIcon(icon, 16, 16);
        this.rolloverOverIcon = IconUtils.scaleIcon(rolloverIcon, 16, 16);
        this.m_pressedIcon = IconUtils.scaleIcon(pressedIcon, 16, 16);
        this.rolloOverSelectedIcon = IconUtils.scaleIcon(rolloverSelectedIcon, 16, 16);
        
        // The parameter shadows the field here, so the 10-pixel icons are scaled from the
        // originals rather than from the 16-pixel copies.
        smallicon = IconUtils.scaleIcon(icon, 10, 10);
        smallrolloverOverIcon = IconUtils.scaleIcon(rolloverIcon, 10, 10);
        smallpressedIcon = IconUtils.scaleIcon(pressedIcon, 10, 10);
        smallrolloOverSelectedIcon = IconUtils.scaleIcon(rolloverSelectedIcon, 10, 10);
    }
    
    /**
     * Switching mode reapplies the precomputed set; no rescaling happens.
     */
    public void compact(boolean value) {
        compact = value;
        applyIcons();
    }
    
    public void applyIcons() {
        if (!compact) {
            setIcon(icon);
            setRolloverIcon(rolloverOverIcon);
            setPressedIcon(m_pressedIcon);
            // The pressed icon doubles as the selected icon, so a toggled-on button looks held
            // down.
            setSelectedIcon(m_pressedIcon);
            setRolloverSelectedIcon(rolloOverSelectedIcon);
        } else {
            setIcon(smallicon);
            setRolloverIcon(smallrolloverOverIcon);
            setPressedIcon(smallpressedIcon);
            setSelectedIcon(smallpressedIcon);
            setRolloverSelectedIcon(smallrolloOverSelectedIcon);
        }
    }
    
    public Point getToolTipLocation(MouseEvent e) {
        JToolTip tip = createToolTip();
        tip.setTipText(getToolTipText());
        Dimension d = tip.getPreferredSize();
        // Example: a 24-pixel-wide button with a 40x18 tooltip gives (-8, -18), which centres the
        // tip horizontally just above the button's top edge.
        return new Point((getBounds().width - d.width) / 2, -d.height);
    }
    
    @Override
    public void updateTreeUi() {
        
        SwingUtilities.updateComponentTreeUI(this);
    }
    
    @Override
    public void reset() {
    }
    
}
