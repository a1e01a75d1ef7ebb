/*
 * Button handler that moves the selected visible item one row down; at the last row nothing
 * changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener implements ActionListener {
    final DualListPanel adaptee;

    MoveDownListener(DualListPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.moveSelected(+1);
    }
}
