package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Dialog listing numbered entries; Escape disposes it like the window close button does.
 */
public class DetailsDialog extends JDialog {

	private JLabel contentLbl;

	public DetailsDialog(Window owner, String title) {
		super(owner, title, Dialog.ModalityType.DOCUMENT_MODAL);
		setLayout(new BorderLayout(5, 5));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getRootPane().registerKeyboardAction(new CloseDialogListener(this), "closeDialog", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		contentLbl = new JLabel();
		contentLbl.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(new JScrollPane(contentLbl), BorderLayout.CENTER);
	}

	public void showMessages(String [] msgs) {
		StringBuilder body = new StringBuilder("<html>");
		for (int idx = 0; idx < msgs.length; idx++) {
			String subscription = msgs[idx];
			// The two extra spaces keep numbers 1 to 9 aligned with the two-digit numbers from 10
			// on.
			if(idx < 9) {
				body.append("<p>&nbsp;&nbsp;");
			}else {
				body.append("<p>");
			}
			// Numbers shown start at 1, so entry idx 0 reads "1 - ".
			body.append("<font color=\"blue\">").append((idx + 1)).append(" - ").append("</font>");
			body.append(AdminToolConstants.getCorporateSectorLabel(subscription)).append("</p>");
		}
		body.append("</html>");
		contentLbl.setText(body.toString());
		
		
	}
}
