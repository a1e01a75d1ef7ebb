/*
 * Swaps the login frame for the loading frame: hides the login frame, centres the loading frame,
 * shows the dock's glass pane, then makes the loading frame visible.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import javax.swing.JPanel;

class ShowMainPanelTask implements Runnable {
    final LoginTool owner;

    ShowMainPanelTask(LoginTool owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loginFrame.setVisible(false);
        this.owner.loadingFrame.centerOnScreen();


        final JPanel desktopGlassPane = (JPanel) this.owner.dock.getGlassPane();

        PanelMouseHelper.showPanel(desktopGlassPane);

        this.owner.loadingFrame.setVisible(true);
    }
}
