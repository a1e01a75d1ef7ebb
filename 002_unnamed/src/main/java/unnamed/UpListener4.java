package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The up button calls this; it focuses the text field first and then increments its value.
 */
class UpListener4 implements ActionListener {

	final SpinnerField owner;
	
	UpListener4(SpinnerField s) {
		owner = s;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.txt.requestFocus();
		owner.txt.increment();
	}
	
}
