/*
 * Timer task that lowers a dialog's opacity by 0.05 on each run; below 0.05 it disposes the dialog
 * and cancels itself, and resetOpacity restores full opacity.
 */
package unnamed;

import com.sun.awt.AWTUtilities;

import java.util.TimerTask;

import javax.swing.JDialog;

public class FadeOutTask extends TimerTask {
    private JDialog dialog;

    public FadeOutTask(JDialog d) {
        dialog = d;
    }

    @Override
    public void run() {
        if (AWTUtilities.getWindowOpacity(dialog) >= .05f) {
            AWTUtilities.setWindowOpacity(dialog,
                AWTUtilities.getWindowOpacity(dialog) - .05f);
        } else {
            dialog.dispose();
            this.cancel();
        }
    }

    public void resetOpacity() {
        AWTUtilities.setWindowOpacity(dialog, 1.0f);
    }
}
