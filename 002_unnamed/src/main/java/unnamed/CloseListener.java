/*
 * Menu action that asks the owner's current tab handler to close this tab.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
    final TabPopupAdapter owner;
    CloseListener(TabPopupAdapter owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {

        owner.listener.close();
    }
}
