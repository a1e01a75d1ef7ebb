/*
 * On every key release, reads the text of the owner's endHour field and passes it to
 * updateCompareForEndHour, so typed edits reach the owner.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EndHourKeyListener extends KeyAdapter {
    final VolumeProfilePanel owner;

    EndHourKeyListener(VolumeProfilePanel owner) {
    	super();
    	this.owner = owner;
    }
    public void keyReleased(KeyEvent e) {
                super.keyReleased(e);
                owner.updateCompareForEndHour(owner.endHour.getText());
    }
}
