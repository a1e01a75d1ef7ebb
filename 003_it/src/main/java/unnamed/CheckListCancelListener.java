/*
 * Handles the popup's Cancel button: hides the popup first, then calls onCancel on the result
 * callback if one is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckListCancelListener implements ActionListener{

	final CheckListPopup owner;

	CheckListCancelListener(CheckListPopup owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e){
		owner.hide();
		if(owner.callback != null){
			owner.callback.onCancel();
		}
	}

}
