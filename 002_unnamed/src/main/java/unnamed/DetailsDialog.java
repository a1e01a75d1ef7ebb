/*
 * A document-modal dialog that shows a centred heading label above a scrollable HTML label listing
 * numbered entries. setDetails and showMessages each rebuild the whole list and replace any
 * earlier content. Escape and the window close button both dispose the dialog, the first through
 * DialogCloseListener.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;

public class DetailsDialog extends JDialog {

	private JLabel contentLbl;
	private JLabel utiLabel;

	public DetailsDialog(Window dialog, String title) {
		// DOCUMENT_MODAL blocks input to the owner's window hierarchy while the dialog is visible,
		// and setVisible(true) does not return until it closes.
		super(dialog, title, ModalityType.DOCUMENT_MODAL);
		setLayout(new BorderLayout(5, 5));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
		getRootPane().registerKeyboardAction(new DialogCloseListener(this), "closeDialog", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		utiLabel = new JLabel();
		utiLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		utiLabel.setHorizontalAlignment(SwingConstants.CENTER);
		contentLbl = new JLabel();
		contentLbl.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JScrollPane scrollPane = new JScrollPane(contentLbl);
		add(utiLabel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * value must not be null. Each entry is shown as its 1-based number followed by
	 * FieldNameMapper's original value for the given column.
	 */
	public void setDetails(String UTI, String columnName, String[] value) {
		utiLabel.setText("UTI: " + UTI);
		StringBuilder builder = new StringBuilder();
		builder.append("<html>");
		for (int i = 0; i < value.length; i++) {
			String curr = value[i];
			// Entries 1 to 9 get two non-breaking spaces so that their one-digit numbers line up
			// with the two-digit numbers from entry 10 on.
			if (i < 9) {
				builder.append("<p>&nbsp;&nbsp;");
			} else
				builder.append("<p>");
			builder.append("<font color=\"blue\">").append(i + 1).append(" - ").append("</font>");
			builder.append(FieldNameMapper.getOriginalValue(columnName, curr)).append("</p>");
		}
		builder.append("</html>");
		contentLbl.setText(builder.toString());
	}

	/**
	 * Same numbered layout as setDetails, but each entry's text comes from
	 * AdminToolConstants.getCorporateSectorLabel, and the heading label is left unchanged.
	 */
	public void showMessages(String [] msgs) {
		StringBuilder body = new StringBuilder("<html>");
		for (int idx = 0; idx < msgs.length; idx++) {
			String subscription = msgs[idx];
			if(idx < 9) {
				body.append("<p>&nbsp;&nbsp;");
			}else {
				body.append("<p>");
			}
			body.append("<font color=\"blue\">").append((idx + 1)).append(" - ").append("</font>");
			body.append(AdminToolConstants.getCorporateSectorLabel(subscription)).append("</p>");
		}
		body.append("</html>");
		contentLbl.setText(body.toString());
	}

}
