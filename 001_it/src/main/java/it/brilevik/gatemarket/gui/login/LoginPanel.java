/*
 * Login form with a user name field, a password field, an optional member code field, and Login
 * and Cancel buttons. Button clicks, and Enter through LoginKeyListener, go to a
 * LoginPanelEventListener that must be set before the user acts. The memberCode flag decides
 * whether the member code field is editable and in the focus chain. When the flag is off, the
 * field only displays memberCodeValue, and reset, lock, unlock and setMemberCode leave it alone.
 * lock and unlock freeze and release the form, and isLocked reads that state from the Login
 * button.
 */
package it.brilevik.gatemarket.gui.login;

import unnamed.SelectAllPasswordField;
import it.brilevik.gatemarket.gui.ui.customelements.SelectAllTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.Caret;

import unnamed.Constants;

public class LoginPanel extends JPanel {
private SelectAllPasswordField fieldPassword;
private SelectAllTextField fieldUsername;
/**
 * Package-visible, like buttonLogin and loginPanelEventListener, because LoginKeyListener and the
 * button listeners reach into them directly.
 */
SelectAllTextField fieldMemberCode;
private JLabel labelPassword;
private JLabel labelUsername;
private JLabel labelMemberCode;
JButton buttonLogin;
private JPanel panelButton;
private JPanel panelField;
private JPanel panelTitle;
private JButton buttonCancel;
private JLabel labelTitle;
private JLabel labelSubTitle;
LoginPanelEventListener loginPanelEventListener; 
/**
 * True when the user types the member code; false keeps that field disabled and read-only.
 */
private boolean memberCode;
private String memberCodeValue;

public LoginPanel(boolean memberCode, String memberCodeValue) {

	this.memberCode= memberCode;
	this.memberCodeValue= memberCodeValue;
	initComponents();
}

private void initComponents() {
	panelButton= new JPanel();
	buttonCancel= new JButton();
	buttonLogin= new JButton();
	panelField= new JPanel();
	labelUsername= new JLabel();
	// UsernameField installs its own LimitedLengthDocument, which is what limits the user name
	// input.
	fieldUsername= new UsernameField(this);
	labelMemberCode= new JLabel();
	fieldMemberCode= new SelectAllTextField();
	labelPassword= new JLabel();
	fieldPassword= new SelectAllPasswordField();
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
	Dimension labelDimension= new Dimension(83, 16);

	labelUsername.setPreferredSize(labelDimension);
	                                         
	panelField.add(labelUsername);

	// Focus order runs user name, password, member code when enabled, then Login, which wraps back
	// to user name; Cancel also leads to user name.
	fieldUsername.setNextFocusableComponent(fieldPassword);
	Dimension fieldDimension= new Dimension(200, 24);
	
	fieldUsername.setPreferredSize(fieldDimension);
	panelField.add(fieldUsername);
	           
	labelPassword.setFont(defaultFont);
	labelPassword.setHorizontalAlignment(SwingConstants.RIGHT);
	labelPassword.setText("Password");
	labelPassword.setPreferredSize(labelDimension);
	panelField.add(labelPassword);

	fieldPassword.setPreferredSize(fieldDimension);
	if(!memberCode) {
		fieldPassword.setNextFocusableComponent(buttonLogin);
	}
	else {
		fieldPassword.setNextFocusableComponent(fieldMemberCode);
	}
	// One listener instance is shared by the password field, the member code field when enabled,
	// and the Login button, so Enter works from each of them.
	LoginKeyListener lkl= new LoginKeyListener(this);
	fieldPassword.addKeyListener(lkl);
	panelField.add(fieldPassword);
	
	labelMemberCode.setFont(defaultFont);
	labelMemberCode.setHorizontalAlignment(SwingConstants.RIGHT);
	labelMemberCode.setText("Member Code");
	labelMemberCode.setPreferredSize(labelDimension);
	panelField.add(labelMemberCode);

	fieldMemberCode.setPreferredSize(fieldDimension);
	fieldMemberCode.setNextFocusableComponent(buttonLogin);
	// Disabled and read-only when memberCode is false, yet still filled with memberCodeValue, so
	// getMemberCode returns that value.
	fieldMemberCode.setEnabled(memberCode);
	fieldMemberCode.setEditable(memberCode);
	if(memberCode) {
		fieldMemberCode.addKeyListener(lkl);
	}
	fieldMemberCode.setText(memberCodeValue);
	panelField.add(fieldMemberCode);

	add(panelField, BorderLayout.CENTER);

	buttonLogin.setText("Login");
	buttonLogin.setNextFocusableComponent(fieldUsername);
	buttonLogin.addKeyListener(lkl);
	panelButton.add(buttonLogin);

	buttonCancel.setText("Cancel");
	buttonCancel.setNextFocusableComponent(fieldUsername);
	panelButton.add(buttonCancel);

	add(panelButton, BorderLayout.SOUTH);

	// Mouse clicks on Cancel do not pull focus from the field being edited.
	buttonCancel.setRequestFocusEnabled(false);
	
	buttonLogin.addActionListener(new LoginButtonListener(this));
	buttonCancel.addActionListener(new CancelButtonListener(this));

	fieldUsername.requestFocusInWindow();
	fieldUsername.getCaret().setVisible(true);
}

public void setLoginPanelEventListener(LoginPanelEventListener loginPanelEventListener) {
	this.loginPanelEventListener= loginPanelEventListener;
}
	
/**
 * Clears the member code only when the user supplies it, so a fixed memberCodeValue survives a
 * reset.
 */
public void reset() {
	fieldUsername.setText("");
	if(memberCode) {
		fieldMemberCode.setText("");
	}
	fieldPassword.setText("");

}

public String getUsername() {
	return fieldUsername.getText();
}

public String getMemberCode() {
	return fieldMemberCode.getText();
}

/**
 * Returns the password as typed; unlike ChangePasswordPanel.getPassword, no encryption is applied
 * here.
 */
public String getPassword() {
	return new String(fieldPassword.getPassword());
}

public void lock() {
	fieldPassword.setEditable(false);
	fieldUsername.setEditable(false);
	if(memberCode) {
		fieldMemberCode.setEditable(false);
	}
	buttonLogin.setEnabled(false);
	buttonCancel.setEnabled(false);
}

public boolean isLocked() {
	return !buttonLogin.isEnabled();
}

/**
 * Focus and a visible caret go to the user name field before the fields are made editable again.
 */
public void unlock() {
	
	fieldUsername.requestFocus();
	Caret cursor= fieldUsername.getCaret();
	if(!cursor.isVisible()) {
		cursor.setVisible(true);
	}
	fieldPassword.setEditable(true);
	fieldUsername.setEditable(true);
	if(memberCode) {
		fieldMemberCode.setEditable(true);
	}
	buttonLogin.setEnabled(true);
	buttonCancel.setEnabled(true);
}

public void setPassword(String password) {
	fieldPassword.setText(password);
}

public void setUsername(String username) {
	fieldUsername.setText(username);
	fieldUsername.requestFocusInWindow();
}

/**
 * Ignored when memberCode is false, so the preset value cannot be replaced from outside.
 */
public void setMemberCode(String memberCode) {
	if(this.memberCode) {
 		fieldMemberCode.setText(memberCode);
  }
 }
}
