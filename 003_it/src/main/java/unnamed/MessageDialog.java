/*
 * A small modal-style Swing dialog that shows the info text from TextSettings above an OK button,
 * both in the font from ContainerSettings. The constructor builds a two-row GridBagLayout: the
 * message label in the first row and the button under it. Clicking the button goes through
 * MessageDialogButtonListener to close, which only hides the dialog.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class MessageDialog extends JDialog {
    private ContainerSettings containerSettings;
    private TextSettings textSettings;

    public MessageDialog(Dialog parent, ContainerSettings cs, TextSettings ts) {
        super(parent);

        JLabel messageLabel = new JLabel();
        JButton okButton = new JButton();
        getContentPane().setLayout(new GridBagLayout());
        // The window listener is added before the contents are built, so the close box is handled
        // as soon as the dialog is shown.
        addWindowListener(new MessageDialogWindowListener(this));
        messageLabel.setFont(cs.getFont());
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setText(ts.getInfoText());
        messageLabel.setVerticalAlignment(SwingConstants.BOTTOM);

        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        // The label fills its cell horizontally and gets 28 pixels of extra internal width, so the
        // text is not packed tight against the edges.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 28;
        getContentPane().add(messageLabel, gridBagConstraints);

        okButton.setFont(cs.getFont());
        okButton.setText(ts.getOkText());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 1, column 0 puts the button below the label, which takes the first cell.
        gridBagConstraints.gridy = 1;
        getContentPane().add(okButton, gridBagConstraints);
        okButton.addActionListener(new MessageDialogButtonListener(this));
        setResizable(false);
        // pack runs after every component is added, so the dialog's size fits the label and
        // button.
        pack();
    }

    /**
     * Hides the dialog and does not dispose of it, so the same instance can be shown again.
     */
    final void close() {
        setVisible(false);
    }

}
