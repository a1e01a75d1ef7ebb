/*
 * Steps the spinner value down when the minus button fires, and does nothing while that button is
 * disabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpinnerDownListener implements ActionListener{

	final SpinnerField owner;

	SpinnerDownListener(SpinnerField owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e){
		if(!(owner.downButton.isEnabled())){
			return;
		}
		owner.decrement();
	}
}
