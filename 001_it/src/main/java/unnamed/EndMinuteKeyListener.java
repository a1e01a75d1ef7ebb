/*
 * On every key release, reads the text of the owner's endMin field and passes it to
 * updateCompareForEndMin, so typed edits reach the owner.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EndMinuteKeyListener extends KeyAdapter {
    final VolumeProfilePanel owner;

    EndMinuteKeyListener(VolumeProfilePanel owner) {
    	super();
    	this.owner = owner;
    }
    public void keyReleased(KeyEvent e) {
                super.keyReleased(e);
                owner.updateCompareForEndMin(owner.endMin.getText());
    }
}
