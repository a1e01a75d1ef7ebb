/*
 * Menu that, each time its popup is about to open, has the host refresh menu enablings and close
 * editors before showing it.
 */
package unnamed;

import javax.swing.JMenu;

public class ValidatingMenu extends JMenu {
    private EditableToolHost checker;

    public ValidatingMenu(String str, EditableToolHost chk) {
        super(str);
        checker = chk;
    }

    public void setPopupMenuVisible(boolean b) {
        if (b) {
            checker.chkMenuEnablings();
            checker.closeEditors();
        }
        super.setPopupMenuVisible(b);
    }
}
