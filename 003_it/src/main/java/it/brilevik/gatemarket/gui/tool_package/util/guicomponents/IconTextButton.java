package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button showing an icon with its text (the tiles of the admin tool's node grid and of the
 * icon grid panes).
 */
public class IconTextButton extends JButton {

    public IconTextButton(String text, Icon icon) {
        super(text, icon);
    }
}
