package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * The dock's glass pane: while the dock is busy it is shown, takes the mouse and shows the wait
 * cursor.
 */
class BusyPanel extends JComponent {

    BusyPanel() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        addMouseListener(new MouseAdapter() {});
    }

    void setBusy(boolean busy) {
        setVisible(busy);
    }
}
