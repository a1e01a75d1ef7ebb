package it.brilevik.gatemarket.gui.ui.table.popup;

import com.sun.awt.AWTUtilities;

import java.util.TimerTask;

import javax.swing.JDialog;

/**
 * Gradually makes a dialog fade out on each run, disposing it once it is
 * fully faded.
 */
public class FadeOutTask extends TimerTask {
    private JDialog jDialog;

    /**
     * Creates a new instance of FadeOutTask.
     * @param jDialog The dialog to be faded
     */
    public FadeOutTask(JDialog jDialog) {
        this.jDialog = jDialog;
    }

    /**
     * Lowers the dialog opacity by one step, or disposes the dialog and
     * cancels this task when it is almost transparent.
     */
    @Override
    public void run() {
        // Each run removes 0.05 opacity, so from full opacity the dialog is disposed after about
        // twenty runs.
        if(AWTUtilities.getWindowOpacity(this.jDialog) >= 0.05F) {
            AWTUtilities.setWindowOpacity(this.jDialog, AWTUtilities.getWindowOpacity(this.jDialog) - 0.05F);
        } else {
            // Cancelling stops further scheduled runs once the dialog is gone.
            this.jDialog.dispose();
            this.cancel();
        }

    }

    /**
     * Resets the dialog opacity to full.
     */
    public void resetOpacity() {
        AWTUtilities.setWindowOpacity(this.jDialog, 1.0F);
    }


}
