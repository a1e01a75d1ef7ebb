/*
 * Forwards each action event to fp() on the controller held by the ControlPanel given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FpAction implements ActionListener {
	final ControlPanel owner;
	
	FpAction(ControlPanel controller) {owner = controller;}

    public void actionPerformed(ActionEvent aev) {
	owner.controller.fp();
    }
}
