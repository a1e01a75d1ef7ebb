/*
 * Closes the owning dialog through panel.owner when Cancel is pressed, and submits nothing from
 * the form.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener4 implements ActionListener{
	final SubAccountPanel panel;

	CancelActionListener4(SubAccountPanel panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae){
		panel.owner.closeDialog();
		}
}
