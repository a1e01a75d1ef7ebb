/*
 * Lets clicks on the spinner's editor step the value: a left-button release decrements, a
 * right-button release increments, and each is skipped while a button is disabled.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseStepListener extends MouseAdapter{

	final SpinnerField owner;

	MouseStepListener(SpinnerField owner){
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e){
		// The press records whether the editor already had focus; a release after a focusing
		// press, or after a drag, is swallowed, so that click only focuses the field.
		if(owner.editorComponent.hasFocus()){
			owner.bFirstClick = false;
		}else{
			owner.bFirstClick = true;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e){
		if(owner.bFirstClick){
			owner.bFirstClick = false;
			return;
		}
		if(e.getButton() == MouseEvent.BUTTON1){
			if(!(owner.upButton.isEnabled())){
				return;
			}
			owner.decrement();
			// Consumed so the release is not handled further once the value has stepped.
			e.consume();
		}else if(e.getButton() == MouseEvent.BUTTON3){
			if(!(owner.downButton.isEnabled())){
				return;
			}
			owner.increment();
			e.consume();
		}
	}
}
