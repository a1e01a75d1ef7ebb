/*
 * A Swing dialog that shows the message text from TextSettings above a close button, both in the
 * font from ContainerSettings, laid out in two GridBagLayout rows. Its window and button listeners
 * are kept in public fields so destroy can remove exactly those instances. Both the close box and
 * the button call close, which only hides the dialog, so it can be shown again until destroy
 * detaches the listeners.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class TextDialog extends JDialog {
    private ContainerSettings containerSettings;
    private TextSettings textSettings;
    /**
     * Holds the window listener added in the constructor, so destroy can remove the same instance.
     */
    public WindowAdapter wndAdapter;
    public ActionListener jBtActioLst;
    public JButton jButton1;

    public TextDialog(Dialog parent, ContainerSettings cs, TextSettings ts) {
        super(parent);

        JLabel messageLabel = new JLabel();
        JButton okButton = new JButton();
        getContentPane().setLayout(new GridBagLayout());
        // Routes the close box to close, so closing the window hides the dialog rather than
        // disposing of it.
        wndAdapter = new TextDialogWindowListener(this);
        addWindowListener(wndAdapter);
        messageLabel.setFont(cs.getFont());
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setText(ts.getMessageText());
        messageLabel.setVerticalAlignment(SwingConstants.BOTTOM);

        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 28;
        getContentPane().add(messageLabel, gridBagConstraints);

        okButton.setFont(cs.getFont());
        okButton.setText(ts.getCloseText());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        getContentPane().add(okButton, gridBagConstraints);

        // jButton1 is the same object as okButton, kept so destroy can reach the button after
        // construction.
        jBtActioLst = new TextDialogButtonListener(this);
        jButton1 = okButton;
        jButton1.addActionListener(jBtActioLst);
        setResizable(false);
        pack();
    }

    /**
     * Hides the dialog only; the listeners stay attached until destroy runs.
     */
    final void close() {
        setVisible(false);
    }

    /**
     * After this the close box and button no longer hide the dialog, and both listener fields are
     * null.
     */
    public void destroy() {
        removeWindowListener(wndAdapter);
        wndAdapter = null;

        // When jButton1 is null the button step is skipped and jBtActioLst keeps its value.
        if (jButton1 != null) {
            jButton1.removeActionListener(jBtActioLst);
            jBtActioLst = null;
        }
    }
}
