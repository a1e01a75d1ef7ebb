package unnamed;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Scrolls the ladder of an OrderLadderPopup one price at a time past its top (UP) or bottom (DOWN)
 * edge until it is stopped or no further price is allowed; between two steps it waits the popup's
 * scroll speed setting ("ss", milliseconds).
 */
class AutoScroller implements Runnable {

    final OrderLadderPopup popup;

    private int direction = OrderLadderPopup.UP;

    private volatile boolean stopped = false;

    AutoScroller(OrderLadderPopup popup) {
        this.popup = popup;
    }

    void setDirection(int direction) {
        this.direction = direction;
    }

    void stop() {
        stopped = true;
    }

    boolean isStopped() {
        return stopped;
    }

    public void run() {
        final double[] added = new double[1];
        Runnable step = new Runnable() {
            public void run() {
                added[0] = popup.getEdgePrice(direction);
            }
        };
        while (!stopped) {
            try {
                SwingUtilities.invokeAndWait(step);
                // 0 means the edge price is outside the allowed range: nothing more to show.
                if (added[0] == 0) {
                    stopped = true;
                } else {
                    Thread.sleep(((Long) popup.settings.getSetting(TableSettings.SS_KEY)).longValue());
                }
            } catch (InterruptedException e) {
                stopped = true;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                stopped = true;
            }
        }
    }
}
