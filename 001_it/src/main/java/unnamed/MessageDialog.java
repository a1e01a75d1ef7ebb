package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A message for the user with the icon of its type (0 error, 1 information, 2 warning) and an OK
 * button; the caller shows it.
 */
public class MessageDialog extends JDialog {

	public MessageDialog(String message, String title, int type) {
		super((java.awt.Frame) null, title, false);
		final JOptionPane pane = new JOptionPane(message, type);
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent e) {
				dispose();
			}
		});
		getContentPane().add(pane, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
	}
}
