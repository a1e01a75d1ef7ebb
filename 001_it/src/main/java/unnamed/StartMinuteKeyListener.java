/*
 * On every key release, reads the text of the owner's startMin field and passes it on to
 * updateCompareForStartMin, so typed edits reach the owner.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StartMinuteKeyListener extends KeyAdapter {
    final VolumeProfilePanel owner;

    StartMinuteKeyListener(VolumeProfilePanel owner) {
    	super();
    	this.owner = owner;
    }
    public void keyReleased(KeyEvent e) {
                super.keyReleased(e);
                owner.updateCompareForStartMin(owner.startMin.getText());
    }
}
