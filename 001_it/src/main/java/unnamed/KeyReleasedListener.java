/*
 * Calls onKeyReleased on the FilterPanel2 for each key release; the KeyEvent itself is not passed
 * on.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleasedListener extends KeyAdapter {
		
	final FilterPanel2 owner;

	KeyReleasedListener(FilterPanel2 owner) {
		this.owner = owner;	
	}

	public void keyReleased(KeyEvent info){
		owner.onKeyReleased();
	}

}
