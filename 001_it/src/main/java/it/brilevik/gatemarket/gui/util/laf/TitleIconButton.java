package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * An icon-only button of the title bar (iconify, maximize or restore, close) with its rollover
 * and pressed icons.
 */
public class TitleIconButton extends JButton {

    private ImageIcon icon, rolloverIcon, pressedIcon;

    public TitleIconButton(Action action, String name, ImageIcon icon, ImageIcon rolloverIcon, ImageIcon pressedIcon) {
        super();
        setMargin(new Insets(0, 1, 0, 1));
        setFocusable(false);
        setFocusPainted(false);
        setBorderPainted(false);
        setRolloverEnabled(true);
        setAction(action);
        setText(null);
        setIcons(icon, rolloverIcon, pressedIcon);
        updateIcons();
        getAccessibleContext().setAccessibleName(name);
    }

    /** Stores the icons; updateIcons shows them. */
    public void setIcons(ImageIcon icon, ImageIcon rolloverIcon, ImageIcon pressedIcon) {
        this.icon = icon;
        this.rolloverIcon = rolloverIcon;
        this.pressedIcon = pressedIcon;
    }

    public void updateIcons() {
        setIcon(icon);
        setRolloverIcon(rolloverIcon);
        setPressedIcon(pressedIcon);
    }
}
