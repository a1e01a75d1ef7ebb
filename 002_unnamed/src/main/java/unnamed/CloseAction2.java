/*
 * Forwards each action event to close() on the controller held by the TabMenuMouseAdapter given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction2 implements ActionListener {
	final TabMenuMouseAdapter owner;
	
	CloseAction2(TabMenuMouseAdapter controller) {owner = controller;}

    public void actionPerformed(ActionEvent e) {
	owner.controller.close();
    }
}
