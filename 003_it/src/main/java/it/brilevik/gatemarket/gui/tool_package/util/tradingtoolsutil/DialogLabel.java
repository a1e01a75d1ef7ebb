/*
 * JLabel variants that all run init, giving a plain 12-point Dialog font and no opaque background,
 * so the label shows its container's background.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

public class DialogLabel extends JLabel {
    /**
     * Field initialisers run before each constructor body, so font is already set when init uses
     * it.
     */
    Font font = new Font("Dialog", Font.PLAIN, 12);

    public DialogLabel(String s, Icon i, int j) {
        super(s, i, j);
        init();
    }

    private void init() {
        setFont(font);
        setOpaque(false);
    }

    public DialogLabel(String s, int i) {
        super(s, i);
        init();
    }

    public DialogLabel(String s) {
        super(s);
        init();
    }

    public DialogLabel(Icon i, int j) {
        super(i, j);
        init();
    }

    public DialogLabel(Icon i) {
        // The icon-only form centres the icon horizontally.
        super(i, JLabel.CENTER);
        init();
    }

    public DialogLabel() {
        super();
        init();
    }
}
