/*
 * Steps the spinner value up when the plus button fires, and does nothing while that button is
 * disabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpinnerUpListener implements ActionListener{

	final SpinnerField owner;

	SpinnerUpListener(SpinnerField owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e){
		if(!(owner.upButton.isEnabled())){
			return;
		}
		owner.increment();
	}
}
