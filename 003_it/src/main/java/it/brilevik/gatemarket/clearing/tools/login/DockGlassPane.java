package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The dock's glass pane: while the tools load it lies over the dock, veils it and takes the mouse
 * (see PanelMouseHelper).
 */
class DockGlassPane extends JPanel {

    final LoginTool loginTool;

    DockGlassPane(LoginTool loginTool) {
        this.loginTool = loginTool;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(new Color(0, 0, 0, 64));
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
