/*
 * Moves keyboard focus to the spinner's editor whenever the minus button is pressed with the
 * mouse.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DownFocusOnPressListener extends MouseAdapter{

	final SpinnerField owner;


	DownFocusOnPressListener(SpinnerField owner){
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e){
		owner.focusEditor();
	}
}
