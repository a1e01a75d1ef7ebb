package unnamed;

import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;

import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * Root pane of a frame without system decoration: it draws its own title pane (UndecRootPaneUI),
 * whose buttons the frame can set.
 */
public class CustomRootPane extends JRootPane {

    final JFrame frame;

    public CustomRootPane(JFrame frame) {
        super();
        this.frame = frame;
        frame.setUndecorated(true);
        setWindowDecorationStyle(JRootPane.FRAME);
    }

    @Override
    public void updateUI() {
        setUI(new UndecRootPaneUI());
    }
}
