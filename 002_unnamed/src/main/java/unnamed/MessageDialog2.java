package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;

import java.awt.Window;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The members table's details of a many-valued cell: one line a value, numbered from 1, each
 * corporate sector code shown by its label.
 */
public class MessageDialog2 extends JDialog {

	private final DefaultListModel lines = new DefaultListModel();

	public MessageDialog2(Window owner, String title) {
		super(owner, title, ModalityType.DOCUMENT_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(new JScrollPane(new JList(lines)));
	}

	public void showMessages(String[] messages) {
		lines.clear();
		for (int i = 0; i < messages.length; i++) {
			lines.addElement((i + 1) + " - " + AdminToolConstants.getCorporateSectorLabel(messages[i]));
		}
	}
}
