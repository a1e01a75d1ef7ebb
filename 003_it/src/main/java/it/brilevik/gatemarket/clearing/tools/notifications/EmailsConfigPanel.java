/*
 * Edits the three notification email addresses and shows the allowed domains. Each edit
 * revalidates all three fields through the document listener and marks bad ones with a red border
 * and a tooltip. It also clears the saved state and enables Save only when all three fields are
 * valid. Save asks for confirmation when a previously stored address would change, then calls the
 * controller, whose completion callback disables Save and marks the emails as saved. setEmails and
 * clear replace the field text with the listener detached, so loading does not count as an edit.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import de.centigrade.lseglaf.support.LSEGLafControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;

public class EmailsConfigPanel extends JPanel {
	private final EmailConfigController controller;
	private JTextField email1Txt;
	private JTextField email2Txt;
	private JTextField email3Txt;
	private final Border errorBorder = BorderFactory.createLineBorder(Color.RED);
	/**
	 * Focused-state borders, captured lazily the first time a focused field is validated, since
	 * the focused look can differ from the unfocused one.
	 */
	private Map defaultFocusedBordersForComponent;
	/**
	 * Unfocused borders, captured right after the fields are created and used to undo the error
	 * border.
	 */
	private Map defaultBordersForComponent;
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private JButton saveBtn;
	private JList domainsLst;
	/**
	 * Emails last loaded through setEmails; null until the first load, in which case Save stores
	 * without asking.
	 */
	private String[] storedEmails;

	private DocumentListener emailDocListener;

	public EmailsConfigPanel(EmailConfigController controller) {
		this.controller = controller;
		setBorder(BorderFactory.createTitledBorder("Emails Config"));
		defaultFocusedBordersForComponent = new HashMap(3);
		defaultBordersForComponent = new HashMap(3);
		initComponents();
	}

	private void initComponents() {
		setLayout(new GridBagLayout());
		JLabel email1Lbl = new JLabel("Email1");
		JLabel email2Lbl = new JLabel("Email2");
		JLabel email3Lbl = new JLabel("Email3");

		emailDocListener = new EmailDocumentListener(this);

		email1Txt = new JTextField();
		email2Txt = new JTextField();
		email3Txt = new JTextField();
		email1Txt.getDocument().addDocumentListener(emailDocListener);
		email2Txt.getDocument().addDocumentListener(emailDocListener);
		email3Txt.getDocument().addDocumentListener(emailDocListener);
		email1Txt.setHorizontalAlignment(SwingConstants.CENTER);
		email2Txt.setHorizontalAlignment(SwingConstants.CENTER);
		email3Txt.setHorizontalAlignment(SwingConstants.CENTER);
		defaultBordersForComponent.put(email1Txt, email1Txt.getBorder());
		defaultBordersForComponent.put(email2Txt, email2Txt.getBorder());
		defaultBordersForComponent.put(email3Txt, email3Txt.getBorder());
		email1Lbl.setLabelFor(email1Txt);
		email2Lbl.setLabelFor(email2Txt);
		email3Lbl.setLabelFor(email3Txt);

		domainsLst = new JList(new DefaultListModel());
		domainsLst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		domainsLst.setLayoutOrientation(JList.VERTICAL);
		domainsLst.setVisibleRowCount(-1);
		// Any click leaves the list unselected, so it is display-only.
		domainsLst.setSelectionModel(new NoSelectionModel(this));
		JScrollPane domainsScp = new JScrollPane(domainsLst);
		domainsScp.setPreferredSize(new Dimension(70,95));

		saveBtn = new SaveButton(this,"Save");
		saveBtn.setEnabled(false);
		saveBtn.addActionListener(al -> {
			final String[] newEmails = new String[] {email1Txt.getText(),email2Txt.getText(),email3Txt.getText()};
			boolean removingEmail = false;
			boolean execute = true;
			// Only a change to a slot that already held an address prompts; filling an empty slot
			// saves directly.
			if (storedEmails!=null) {
				for (int i=0;i<newEmails.length;i++) {
					// A non-empty stored email that differs from the new one, ignoring surrounding
					// spaces, triggers the confirmation.
					if (!storedEmails[i].trim().isEmpty() && !storedEmails[i].trim().equals(newEmails[i].trim())) {
						removingEmail = true;
						execute = false;
						break;
					}
				}
				if (removingEmail) {
					int selected = JOptionPane.showConfirmDialog(EmailsConfigPanel.this, "Modifying/Removing an email changes the relationships with stored notifications", "Remove email", JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
					// An OK_CANCEL dialog returns OK_OPTION, which has the same value as
					// YES_OPTION, so OK confirms; Cancel or closing the dialog drops the save.
					if (selected == JOptionPane.YES_OPTION) {
						execute = true;
					}
				}
			}
			if (execute) {
				// The callback runs only from onSaved, so Save stays enabled until the store is
				// confirmed.
				this.controller.save(newEmails,() -> { 
					saveBtn.setEnabled(false); 
					this.controller.setSaved(true);
				});
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(saveBtn);
		
		// Layout grid: labels in column 0, fields spanning columns 1 and 2, the domain list in
		// column 3 across the three field rows, and the Save button below it in row 3.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(10,0,0,0);
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.weightx = .05;
		add(email1Lbl,constraints);
		constraints.gridy = 0;
		constraints.gridx = 1;
		constraints.weightx = .65;
		constraints.gridwidth = 2;
		add(email1Txt,constraints);
		constraints.insets = new Insets(5,0,0,0);
		constraints.gridy = 1;
		constraints.gridx = 0;
		constraints.weightx = .05;
		constraints.gridwidth = 1;
		add(email2Lbl,constraints);
		constraints.gridy = 1;
		constraints.gridx = 1;
		constraints.weightx = .65;
		constraints.gridwidth = 2;
		add(email2Txt,constraints);
		constraints.gridy = 2;
		constraints.gridx = 0;
		constraints.weightx = .05;
		constraints.gridwidth = 1;
		add(email3Lbl,constraints);
		constraints.gridy = 2;
		constraints.gridx = 1;
		constraints.weightx = .65;
		constraints.gridwidth = 2;
		add(email3Txt,constraints);
		constraints.gridy = 0;
		constraints.gridx = 3;
		constraints.weightx = .30;
		constraints.gridwidth = 1;
		constraints.gridheight = 3;
		constraints.insets = new Insets(0,10,0,0);
		add(domainsScp,constraints);
		constraints.gridy = 3;
		constraints.gridx = 3;
		constraints.weightx = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.PAGE_END;
		// The button row takes all extra vertical space, and its anchor pins Save to the bottom.
		constraints.weighty = 1;
		constraints.insets = new Insets(10,10,0,0);
		add(buttonPanel,constraints);
		LSEGLafControl.get().setStyle(saveBtn, ":lseglaf:ToolBar");

	}
	
	/*pkg*/ final void onEmailChanged() {
		// Uses the non-short-circuit & so all three fields are checked and get their border and
		// tooltip updated even after one fails.
		boolean valid = validateField(email1Txt) &
						validateField(email2Txt) &
						validateField(email3Txt);
		// Any edit, even one that restores the stored text, marks the emails as unsaved.
		controller.setSaved(false);
		saveBtn.setEnabled(valid);
	}
	
	private boolean validateField(JTextField emailTextField) {
		boolean validated = false;
		String text = emailTextField.getText();
		if (emailTextField.hasFocus()) {
			Border b = emailTextField.getBorder();
			// The error border is never recorded as a default, and only the first focused border
			// recorded for a field is kept.
			if (b != errorBorder && !defaultFocusedBordersForComponent.containsKey(emailTextField)) {
				defaultFocusedBordersForComponent.put(emailTextField,
						b);
			}
		}
		// An empty or blank field is valid and means the slot is unused.
		if (!text.trim().isEmpty()) {
			if (text.matches(EMAIL_PATTERN)) {
				validated = true;
				if (emailTextField.hasFocus()) {
					emailTextField.setBorder((Border)defaultFocusedBordersForComponent
									.get(emailTextField));
				} else {
					emailTextField.setBorder((Border)defaultBordersForComponent
							.get(emailTextField));
				}
				emailTextField.setToolTipText(null);
				// A domain outside the allowed list sets the error border and tooltip and marks
				// the field as invalid, so Save is disabled.
				if (!endsWithDomain(text, controller.getDomains())) {
					validated = false;
					emailTextField.setBorder(errorBorder);
					// Limit 2 keeps everything after the first "@" as the domain shown in the
					// tooltip.
					String[] split = text.split("@",2);
					String domainErrored = split.length > 1 ? split[1] : "empty";
					emailTextField.setToolTipText(domainErrored +" email domain is not valid, please get in contact with support@operator.example to integrate the configuration");
				}
			} else {
				emailTextField.setBorder(errorBorder);
				emailTextField.setToolTipText("Invalid email address");
			}
		} else {
			validated = true;
			if (emailTextField.hasFocus()) {
				emailTextField.setBorder((Border)defaultFocusedBordersForComponent
								.get(emailTextField));
			} else {
				emailTextField.setBorder((Border)defaultBordersForComponent
						.get(emailTextField));
			}
			emailTextField.setToolTipText(null);
		}
		return validated;
	}

	private boolean endsWithDomain(String email,String[] domains) {
		boolean ends = false;
		for (String domain : domains) {
			// The domain must match the whole part after "@". With an empty domain list no
			// email passes.
			if (email.endsWith("@" + domain)) {
				ends = true;
				break;
			}
		}
		return ends;
	}

	public void setEmails(String[] emails) {
		// disable document handlers
		email1Txt.getDocument().removeDocumentListener(emailDocListener);
		email2Txt.getDocument().removeDocumentListener(emailDocListener);
		email3Txt.getDocument().removeDocumentListener(emailDocListener);
		
		// initialize the list with the domains allowed
		DefaultListModel model = new DefaultListModel();
		// Domains come from the controller, so loadConfig must set them before this runs, as it
		// does.
		String[] domains = controller.getDomains();
		for (String domain : domains) {
			model.addElement(domain);
		}
		domainsLst.setModel(model);
		
		// populate email fields
		storedEmails = emails;
		email1Txt.setText(emails[0]);
		email2Txt.setText(emails[1]);
		email3Txt.setText(emails[2]);
		// A load with at least one address counts as saved; all empty counts as not saved.
		controller.setSaved( !emails[0].isEmpty() || !emails[1].isEmpty() || !emails[2].isEmpty() );
		// Save starts disabled after a load until the user edits a field.
		saveBtn.setEnabled(false);
		
		// re-enable document handlers
		email1Txt.getDocument().addDocumentListener(emailDocListener);
		email2Txt.getDocument().addDocumentListener(emailDocListener);
		email3Txt.getDocument().addDocumentListener(emailDocListener);
	}

	/**
	 * Clears the text with the listener detached, so no validation or saved-state change follows.
	 */
	public void clear() {
		// disable document handlers
		email1Txt.getDocument().removeDocumentListener(emailDocListener);
		email2Txt.getDocument().removeDocumentListener(emailDocListener);
		email3Txt.getDocument().removeDocumentListener(emailDocListener);

		// empty email fields
		email1Txt.setText("");
		email2Txt.setText("");
		email3Txt.setText("");
		
		// reenable document handlers
		email1Txt.getDocument().addDocumentListener(emailDocListener);
		email2Txt.getDocument().addDocumentListener(emailDocListener);
		email3Txt.getDocument().addDocumentListener(emailDocListener);

		// clear domain list
		((DefaultListModel)domainsLst.getModel()).removeAllElements();
	}
}
