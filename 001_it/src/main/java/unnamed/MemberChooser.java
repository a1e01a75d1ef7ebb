package unnamed;

import javax.swing.JComboBox;
import javax.swing.JDialog;

/**
 * A window that offers the members (Member2) in a combo box: picking one selects that member by its code
 * (MemberChoiceListener), its close button closes it (ChooserCloseListener).
 */
abstract class MemberChooser extends JDialog {

    JComboBox memberComboBox;

    abstract void selectMember(String memberCode);

    abstract void close();
}
