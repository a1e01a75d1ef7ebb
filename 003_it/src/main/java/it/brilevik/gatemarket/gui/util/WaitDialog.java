package it.brilevik.gatemarket.gui.util;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Modal dialog that shows an information message and cannot be closed by the user.
 */
public class WaitDialog extends JDialog {
  public WaitDialog(JFrame parent, String title, String message) {
    // Modal, so while it is shown, input to the parent is blocked.
    super(parent, title, true);
    // Closing from the window frame does nothing, so the dialog has to be closed by the program.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    JLabel informationLabel = new JLabel(message);
    informationLabel.setHorizontalAlignment(SwingConstants.CENTER);
    informationLabel.setIcon(UIManager.getDefaults().getIcon(
        "OptionPane.informationIcon"));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(informationLabel, BorderLayout.CENTER);
    setSize(320, 100);
    setLocationRelativeTo(parent);
    setResizable(false);

  }

}
