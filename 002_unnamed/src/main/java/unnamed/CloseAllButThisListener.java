/*
 * Menu action that asks the owner's current tab handler to close every tab except this one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAllButThisListener implements ActionListener {
    final TabPopupAdapter owner;
    CloseAllButThisListener(TabPopupAdapter owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.listener.closeAllButThis();
    }
}
