/*
 * Steps the spinner with the mouse wheel: negative rotation, away from the user, increments, and
 * any other rotation, zero included, decrements; each direction is skipped while its button is
 * disabled.
 */
package unnamed;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class WheelStepListener implements MouseWheelListener{

	final SpinnerField owner;

	WheelStepListener(SpinnerField owner){
		this.owner = owner;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e){
		if(e.getWheelRotation() < 0){
			if(!(owner.upButton.isEnabled())){
				return;
			}
			owner.increment();
		}else{
			if(!(owner.downButton.isEnabled())){
				return;
			}
			owner.decrement();
		}
	}
}
