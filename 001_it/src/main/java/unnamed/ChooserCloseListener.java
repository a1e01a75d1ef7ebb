/*
 * Action listener that closes its MemberChooser on every action event, without looking at the
 * event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooserCloseListener implements ActionListener {
    final MemberChooser owner;

    ChooserCloseListener(final MemberChooser scroller) {
        owner = scroller;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.close();
    }
}
