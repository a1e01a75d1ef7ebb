/*
 * Forwards every key press on the spinner's editor to SpinnerField.handleKeyPress; typed-key
 * events are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyStepListener extends KeyAdapter{

	final SpinnerField owner;

	KeyStepListener(SpinnerField spField){
		owner = spField;
	}

	@Override
	public void keyPressed(KeyEvent e){
		owner.handleKeyPress(e);
	}

	@Override
	public void keyTyped(KeyEvent e){}

}
