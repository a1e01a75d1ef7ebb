/*
 * Shows and hides a panel while attaching or detaching listeners that do nothing. Registering them
 * makes the panel itself the target of mouse events while it is shown.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

class PanelMouseHelper {

    /**
     * One shared pair of listeners for all panels; hidePanel removes them by identity, so these
     * same instances must be used.
     */
    private static MouseAdapter mouseAdapter = new BlankMouseAdapter();
    private static MouseMotionAdapter mouseMotionAdapter = new BlankMouseMotionAdapter();

    public static void showPanel(JPanel panel) {
        panel.addMouseListener(mouseAdapter);
        panel.addMouseMotionListener(mouseMotionAdapter);
        panel.setVisible(true);
    }

    public static void hidePanel(JPanel panel) {
        panel.removeMouseListener(mouseAdapter);
        panel.removeMouseMotionListener(mouseMotionAdapter);
        panel.setVisible(false);
    }
}
