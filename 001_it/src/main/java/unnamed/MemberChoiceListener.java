/*
 * On each action, reads the selected Member2 from the owner's combo box and asks the chooser to
 * select that member's code.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemberChoiceListener implements ActionListener {
    final MemberChooser owner;

    MemberChoiceListener(final MemberChooser scroller) {
        owner = scroller;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        Member2 small = (Member2) owner.memberComboBox.getSelectedItem();
        owner.selectMember(small.getMemberCode());
    }
}
