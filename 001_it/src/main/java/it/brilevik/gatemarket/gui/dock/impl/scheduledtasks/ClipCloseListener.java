package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Closes the clip once a STOP event arrives, and unregisters first so this listener is not called
 * again.
 */
class ClipCloseListener implements LineListener {
	final Clip clip;
	final ScheduleTaskPanel panel;
	ClipCloseListener(ScheduleTaskPanel p, Clip c) { panel = p; clip = c; }
	public void update(LineEvent event) {
		if (event.getType().equals(LineEvent.Type.STOP)) {
			clip.removeLineListener(this);
			clip.close();
		}
	}
}
