/*
 * Dialog whose dispose destroys the detail panel in the owning panel's dialog, empties its
 * content, clears that reference, then disposes the window.
 */
package unnamed;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;

class ReportDialog extends JDialog {
    final  TransactionActivityPanel2 panel;

    ReportDialog(TransactionActivityPanel2 param, Frame frame, boolean flag) {
        super(frame, flag);
        panel = param;
    }

    @Override
    public void dispose() {
        // A null reference returns early, without calling super.dispose().
        if(panel.jDialog == null)
            return;
        Container cp = panel.jDialog.getContentPane();
        DetailMessagePanel mp = (DetailMessagePanel)cp.getComponent(0);
        mp.destroy();
        cp.removeAll();
        panel.jDialog = null;
        super.dispose();
    }
}
