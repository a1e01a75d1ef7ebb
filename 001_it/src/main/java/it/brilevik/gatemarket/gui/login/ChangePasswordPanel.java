/*
 * Form for changing a password: it shows the user name and member code as fixed labels and takes
 * the current password plus the new one typed twice. The Ok button goes to a
 * PasswordActionListener, and the Reset button clears the three password fields.
 * validateNewPassword checks the input against the plain current password held in oldPwd and shows
 * an error dialog on failure. lock and unlock bracket a pending request, and saveOldPassword makes
 * the new password the one later changes are checked against.
 */
package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import unnamed.SelectAllPasswordField;
import it.brilevik.gatemarket.util.EncrypterFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.Caret;

import unnamed.Constants;

public class ChangePasswordPanel extends JPanel {
private SelectAllPasswordField fieldPassword;
private SelectAllPasswordField fieldNewPassword;
private SelectAllPasswordField fieldNew2Password;
private JLabel fieldUsername;
private JLabel fieldMemberCode;
private JLabel labelPassword;
private JLabel labelNewPassword;
private JLabel labelNew2Password;
private JLabel labelUsername;
private JLabel labelMemberCode;
private JButton buttonChange;
private JPanel panelButton;
private JPanel panelField;
private JPanel panelTitle;
private JButton buttonCancel;
private JLabel labelTitle;
private JLabel labelSubTitle;
/**
 * Package-visible handler set through setChangePasswordPanelEventListener; the panel stores it but
 * does not call it itself.
 */
ToolMessageListener changePasswordPanelEventListener; 
private String memberCode;
private String uid;
/**
 * Plain-text current password; validateNewPassword compares the typed current password with it,
 * and saveOldPassword replaces it.
 */
private String oldPwd;
/**
 * Parent passed to ToolFrame.getMessagePane for the error dialogs.
 */
private ToolFrame toolFrame;

public ChangePasswordPanel(ToolFrame toolFrame, String uid, String oldPwd, String memberCode) {

	this.uid= uid;
	this.memberCode= memberCode;
	this.oldPwd= oldPwd;
	this.toolFrame= toolFrame;
	initComponents();
}

private void initComponents() {
	panelButton= new JPanel();
	buttonCancel= new JButton();
	buttonChange= new JButton();
	panelField= new JPanel();
	labelUsername= new JLabel();
	fieldUsername= new JLabel();
	labelMemberCode= new JLabel();
	fieldMemberCode= new JLabel();
	labelPassword= new JLabel();
	labelNewPassword= new JLabel();
	labelNew2Password= new JLabel();
	fieldPassword= new SelectAllPasswordField();
	fieldNewPassword= new SelectAllPasswordField();
	fieldNew2Password= new SelectAllPasswordField();
	panelTitle= new JPanel();
	labelTitle= new JLabel();
	labelSubTitle= new JLabel();

	setLayout(new BorderLayout());

	panelTitle.setLayout(new BorderLayout(5, 5));

	labelTitle.setFont(new Font("Dialog", Font.BOLD, 22));
	labelTitle.setIcon(Constants.TITLE_ICON);
	labelSubTitle.setFont(new Font("Dialog", Font.BOLD, 16));
	JPanel p1= new JPanel(new FlowLayout(FlowLayout.CENTER));
	p1.add(labelTitle);
	panelTitle.add(p1, BorderLayout.NORTH);
	panelTitle.add(labelSubTitle, BorderLayout.SOUTH);

	add(panelTitle, BorderLayout.NORTH);

	panelField.setLayout(new FlowLayout(FlowLayout.LEFT));

	Font defaultFont= Constants.DEFAULT_FONT;
	labelUsername.setFont(defaultFont);
	labelUsername.setHorizontalAlignment(SwingConstants.RIGHT);
	labelUsername.setText("Username");
	Dimension labelDimension= new Dimension(130, 16);

	labelUsername.setPreferredSize(labelDimension);
	panelField.add(labelUsername);

	Dimension fieldDimension= new Dimension(200, 24);
	
	// User name and member code are JLabels, so the user can see them but cannot edit them; their
	// text comes from the constructor arguments.
	fieldUsername.setPreferredSize(fieldDimension);
	fieldUsername.setText(uid);
	panelField.add(fieldUsername);
	           
	labelMemberCode.setFont(defaultFont);
	labelMemberCode.setHorizontalAlignment(SwingConstants.RIGHT);
	labelMemberCode.setText("Member Code");
	labelMemberCode.setPreferredSize(labelDimension);
	panelField.add(labelMemberCode);
	
	fieldMemberCode.setPreferredSize(fieldDimension);
	fieldMemberCode.setText(memberCode);
	panelField.add(fieldMemberCode);

	labelPassword.setFont(defaultFont);
	labelPassword.setHorizontalAlignment(SwingConstants.RIGHT);
	labelPassword.setText("Password");
	labelPassword.setPreferredSize(labelDimension);
	panelField.add(labelPassword);

	fieldPassword.setPreferredSize(fieldDimension);
	panelField.add(fieldPassword);
	
	labelNewPassword.setFont(defaultFont);
	labelNewPassword.setHorizontalAlignment(SwingConstants.RIGHT);
	labelNewPassword.setText("New password");
	labelNewPassword.setPreferredSize(labelDimension);
	panelField.add(labelNewPassword);

	fieldNewPassword.setPreferredSize(fieldDimension);
	panelField.add(fieldNewPassword);
	
	labelNew2Password.setFont(defaultFont);
	labelNew2Password.setHorizontalAlignment(SwingConstants.RIGHT);
	labelNew2Password.setText("Retype new password");
	labelNew2Password.setPreferredSize(labelDimension);
	panelField.add(labelNew2Password);

	fieldNew2Password.setPreferredSize(fieldDimension);
	panelField.add(fieldNew2Password);

	add(panelField, BorderLayout.CENTER);

	buttonChange.setText("Ok");
	panelButton.add(buttonChange);

	// The cancel button is labelled Reset and is wired to ResetButtonListener, which clears the
	// password fields instead of closing the window.
	buttonCancel.setText("Reset");
	panelButton.add(buttonCancel);

	add(panelButton, BorderLayout.SOUTH);

	// Mouse clicks on Reset do not pull focus away from the field being typed in.
	buttonCancel.setRequestFocusEnabled(false);
	
	buttonChange.addActionListener(new PasswordActionListener(this));
	buttonCancel.addActionListener(new ResetButtonListener(this));
	
	fieldUsername.requestFocusInWindow();
}

public void setChangePasswordPanelEventListener(ToolMessageListener toolMessageListener) {
	this.changePasswordPanelEventListener= toolMessageListener;
}
	
/**
 * Empties all three password fields but leaves oldPwd untouched, then moves focus back to the
 * current-password field.
 */
public void reset() {
	fieldPassword.setText("");
	fieldNewPassword.setText("");
	fieldNew2Password.setText("");
	fieldPassword.requestFocus();

}

public String getUsername() {
	return fieldUsername.getText();
}

public String getMemberCode() {
	return fieldMemberCode.getText();
}

/**
 * Returns the typed current password, encrypted through EncrypterFactory unless
 * ClientConfig.encryptionDisabled is set, in which case the plain text is returned.
 */
public String getPassword() {
	String pwd= new String(fieldPassword.getPassword());
	if(it.brilevik.gatemarket.util.ClientConfig.encryptionDisabled) return pwd;
	return EncrypterFactory.encrypt(pwd);
}

public void lock() {
	buttonChange.setEnabled(false);
	buttonCancel.setEnabled(false);
	fieldPassword.setEditable(false);
	fieldNewPassword.setEditable(false);
	fieldNew2Password.setEditable(false);
}

/**
 * The locked state is read from the Ok button alone, because lock and unlock toggle it together
 * with the other controls.
 */
public boolean isLocked() {
	return !buttonChange.isEnabled();
}

/**
 * Re-enables the buttons and password fields, focuses the current-password field and forces its
 * caret visible so typing can resume at once.
 */
public void unlock() {
	
	buttonChange.setEnabled(true);
	buttonCancel.setEnabled(true);
	fieldPassword.setEditable(true);
	fieldNewPassword.setEditable(true);
	fieldNew2Password.setEditable(true);
	fieldPassword.requestFocus();
	Caret cursor= fieldPassword.getCaret();
	if(!cursor.isVisible()) {
		cursor.setVisible(true);
	}

	buttonChange.setEnabled(true);
	buttonCancel.setEnabled(true);
}

/**
 * Plain text of the new password field, unlike getEncryptedNewPassword, which applies the same
 * encryption rule as getPassword.
 */
public String getNewPassword() {
	return new String(fieldNewPassword.getPassword());
}

public String getEncryptedNewPassword() {
	String pwd= new String(fieldNewPassword.getPassword());
	if(it.brilevik.gatemarket.util.ClientConfig.encryptionDisabled) return pwd;
	return EncrypterFactory.encrypt(pwd);
}

public void setUsername(String username) {
	fieldUsername.setText(username);
	fieldUsername.requestFocusInWindow();
}

/**
 * Checks three things in order. The new password must have at least 8 characters; a null or
 * shorter value stops here. The typed current password must equal oldPwd, and the two new entries
 * must match. Each failure overwrites msg, so a wrong current password combined with mismatched
 * new entries shows only 'New passwords are different!'. For example, a new password of 'abc'
 * gives the length message. Any message opens a dialog and the method returns false; otherwise it
 * returns true.
 */
public boolean validateNewPassword() {
	String msg= null;
	String newPassword= fieldNewPassword.getText();
	if(newPassword==null || newPassword.length()<8) {
		msg= "New password must be at least 8 characters";
	}
	else {
		String currentPassword= fieldPassword.getText();
		if(!currentPassword.equals(oldPwd)) {
			msg= "Wrong password!";
		}
		String typedNew2Pwd= fieldNew2Password.getText();
		if(!newPassword.equals(typedNew2Pwd)) {
			msg= "New passwords are different!";
		}
		else {
			int newLength= newPassword.length();
			if(newLength==0) {
				msg= "Password is empty!";
			}
		}
	}
	if(msg!=null) {
		ToolFrame.getMessagePane(toolFrame, true, "Error", msg, JOptionPane.ERROR_MESSAGE, -1).setVisible(true);
	}
	return (msg==null);
}

/**
 * Shows msg in an error dialog and only then unlocks the form.
 */
public void showErrorAndUnlock(String msg) {
	ToolFrame.getMessagePane(toolFrame, true, "Error", msg, JOptionPane.ERROR_MESSAGE, -1).setVisible(true);
	unlock();
}

/**
 * After this call, validateNewPassword expects the value just typed as the new password to be
 * entered as the current one.
 */
public void saveOldPassword() {
	// Il vecchio password e` quello che nel form e` stato inserito come NUOVO
	oldPwd= new String(fieldNewPassword.getPassword());
}
}
