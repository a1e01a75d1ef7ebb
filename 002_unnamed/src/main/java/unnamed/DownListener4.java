package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The down button calls this; it focuses the text field first and then decrements its value.
 */
class DownListener4 implements ActionListener {

	final SpinnerField owner;
	
	DownListener4(SpinnerField s) {
		owner = s;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.txt.requestFocus();
		owner.txt.decrement();
	}
	
}
