package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * A menu entry of an editable tool window: before its action runs, the window's cell editors are
 * closed, so the action sees the values typed; afterwards the window's entries are enabled anew.
 */
public class RefreshMenuItem extends JMenuItem {
    private final EditableToolHost host;

    public RefreshMenuItem(String text, EditableToolHost host) {
        super(text);
        this.host = host;
    }

    protected void fireActionPerformed(ActionEvent event) {
        host.closeEditors();
        super.fireActionPerformed(event);
        host.chkMenuEnablings();
    }
}
