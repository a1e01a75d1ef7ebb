/*
 * Runs from PopupTableDialog's Timer to show or hide the dialog while holding the dialog's lock.
 * After a show it schedules the matching hide after HIDE_DELAY.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.util.TimerTask;

class VisibilityTask extends TimerTask {

    boolean visible;
    final PopupTableDialog dialog;

    public VisibilityTask(PopupTableDialog dialog0, boolean val) {
	super();
	dialog = dialog0;
	visible = val;
    }

    @Override
    public void run() {
	synchronized (dialog) {
	    dialog.setVisibleAndReset(visible);
	    // Runs after the show or hide, and clears both task fields, including this task's own, so
	    // that the new hideTask is the only one pending.
	    dialog.cancelPendingTasks();
	    if (visible) {
		dialog.hideTask = new VisibilityTask(dialog, false);
		dialog.timer.schedule(dialog.hideTask, (long) dialog.HIDE_DELAY);
	    }
	}
    }
}
