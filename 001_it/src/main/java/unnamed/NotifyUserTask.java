package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import java.awt.Point;
import javax.swing.JFrame;

/**
 * Tells the user that a request was refused, with the instrument and side it was for, at the place it was sent from.
 */
class NotifyUserTask implements Runnable {

    final OrderEntryController controller;
    final boolean result;
    final String title;
    final String market;
    final String productName;
    final String side;
    final String message;
    final Point location;

    NotifyUserTask(OrderEntryController controller, boolean result, String title, String market, String productName, String side, String message, Point location) {
        this.controller = controller;
        this.result = result;
        this.title = title;
        this.market = market;
        this.productName = productName;
        this.side = side;
        this.message = message;
        this.location = location;
    }

    @Override
    public void run() {
        if (this.result) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.market == null ? "" : this.market).append(' ').append(this.productName);
        if (this.side != null && this.side.length() != 0) {
            sb.append(' ').append(this.side);
        }
        sb.append(": ").append(this.message == null ? "" : this.message);
        it.brilevik.gatemarket.gui.core.MessageDialog pane = ToolFrame.getMessagePane((JFrame) null, false, this.title, sb.toString(), 2, -1);
        if (this.location != null) {
            pane.setLocation(this.location);
        }
        pane.setVisible(true);
    }
}
