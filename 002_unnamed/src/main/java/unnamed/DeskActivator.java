/*
 * Switches the active desk and refreshes frame visibility. activateFrame stores the target row and
 * column, logs the frame title, then calls applyDesk. run waits on the manager's runnableLock
 * forever and reapplies the stored position on each notify, so row and col must be set before
 * notifying.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.logger.AppLogger;

import java.util.logging.Level;

// Switches the active desk.
class DeskActivator {
    private int row;
    private int col;
    final DeskManager deskManager;

    public DeskActivator(DeskManager deskManager) {
        this.deskManager = deskManager;
        this.row = 0;
        this.col = 0;
    }

    public void activateFrame(int r, int c, ToolFrame tf) {
        this.row = r;
        this.col = c;

        StringBuffer buf = new StringBuffer();
        buf.append("set active frame [")
                .append(tf != null ? tf.getTitle() : "null")
                .append("]");
        AppLogger.log(DeskManager.DESK, Level.CONFIG, buf.toString() + "\n");
        this.applyDesk(tf);
    }

    /**
     * Blocks its calling thread for good; an interrupt is ignored and still leads to applyDesk.
     */
    public void run() {
        while (true) {
            synchronized (deskManager.runnableLock) {
                try {
                    deskManager.runnableLock.wait();
                } catch (InterruptedException e) {
                }
                applyDesk(null);
            }
        }
    }

    /**
     * Clears the manager's pending frames, hides all frames, moves activeDesk to (row, col), then
     * shows the frames again so only the new desk's frames appear. The given frame is made visible
     * only when it lacks focus; null skips that step.
     */
    private void applyDesk(ToolFrame tf) {
        if (deskManager.pendingFrames != null) {
            deskManager.pendingFrames.clear();
        }
        deskManager.setFramesVisible(false);

        deskManager.activeDesk.setLocation(row, col);

        String buf = new StringBuffer()
                .append("set active desk ").append(deskManager.activeDesk)
                .toString();
        AppLogger.log(DeskManager.DESK, Level.CONFIG, buf + "\n");

        deskManager.setFramesVisible(true);
        if ((tf != null) && !tf.hasFocus()) {
            tf.setVisible(true);
        }
    }
}
