package unnamed;

import javax.swing.JRootPane;

import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;

/**
 * Root pane of the clock window: the window has no system decoration and draws its own title
 * pane (UndecRootPaneUI), where the clock's menu becomes a button.
 */
class ClockRootPane extends JRootPane {

    final ClockDialog clockDialog;

    ClockRootPane(ClockDialog clockDialog) {
        super();
        this.clockDialog = clockDialog;
        clockDialog.setUndecorated(true);
        setWindowDecorationStyle(JRootPane.FRAME);
    }

    @Override
    public void updateUI() {
        setUI(new UndecRootPaneUI());
    }
}
