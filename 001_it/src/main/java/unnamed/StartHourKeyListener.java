/*
 * On every key release, reads the text of the owner's startHour field and passes it to
 * updateCompareForStartHour, so typed edits reach the owner.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StartHourKeyListener extends KeyAdapter {
    final VolumeProfilePanel owner;

    StartHourKeyListener(VolumeProfilePanel owner) {
    	super();
    	this.owner = owner;
    }
    public void keyReleased(KeyEvent e) {
                super.keyReleased(e);
                owner.updateCompareForStartHour(owner.startHour.getText());
    }
}
