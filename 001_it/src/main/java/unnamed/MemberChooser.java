package unnamed;

import javax.swing.JComboBox;

/**
 * A window that offers the members (Member2) in a combo box: picking one selects that member by its code
 * (MemberChoiceListener), its close button closes it (ChooserCloseListener).
 */
abstract class MemberChooser {

    JComboBox memberComboBox;

    abstract void selectMember(String memberCode);

    abstract void close();
}
