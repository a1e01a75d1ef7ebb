/*
 * Dialog that hosts a GiveUpEditPanel built from the passed field values and tool, sized to that
 * panel by pack, and closed through closeDialog.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;

public class GiveUpEntryDialog extends JDialog {
    private Frame owner;

    public GiveUpEntryDialog(String market, String deliver, String accType, String cliCode, String receiverABI, String rectPos, String descCode, String actDate, String share, String id, Frame owner, String title, boolean modal, ToolWindow tool) {
        super(owner, title, modal);
        this.owner = owner;
        getContentPane().add(new GiveUpEditPanel(market, deliver, accType, cliCode, receiverABI, rectPos, descCode, actDate, share, id, tool, this));
        addWindowListener(new DialogWindowListener(this));
        pack();
    }

    /**
     * Reached from DialogWindowListener on window closing; re-enables the owner frame, then hides
     * and disposes this dialog.
     */
    public void closeDialog() {
        owner.setEnabled(true);
        setVisible(false);
        dispose();
    }

}
