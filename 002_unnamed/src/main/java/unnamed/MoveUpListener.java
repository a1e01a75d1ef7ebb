/*
 * Button handler that moves the selected visible item one row up; at the top row nothing changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener implements ActionListener {
    final DualListPanel adaptee;

    MoveUpListener(DualListPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.moveSelected(-1);
    }
}
