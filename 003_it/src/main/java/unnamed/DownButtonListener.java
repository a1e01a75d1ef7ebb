package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownButtonListener implements ActionListener{

	final SpinnerField owner;

	DownButtonListener(SpinnerField owner){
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
