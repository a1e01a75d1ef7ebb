package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MouseDragListener extends MouseMotionAdapter{

	final SpinnerField owner;

	MouseDragListener(SpinnerField owner){
		this.owner = owner;
	}

	// When the mouse is dragged, we ignore the release event
	@Override
	public void mouseDragged(MouseEvent e){
		// Makes the following mouse release skip its step.
		owner.bFirstClick = true;
	}

}
