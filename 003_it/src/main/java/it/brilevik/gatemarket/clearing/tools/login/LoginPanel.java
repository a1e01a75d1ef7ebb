/*
 * Builds a login form with username, password, an optional editable member code, an environment
 * chooser and Login/Cancel buttons, and reports user actions to a LoginPanelEventListener. The
 * panel asks the listener for the environment list and the default environment while it is being
 * built, so the listener must be ready before the constructor runs. The package's key and button
 * listeners read the package-private fields and call back into the same listener. lock and unlock
 * toggle the form while a login runs, and dispose releases the custom focus order.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.util.FocusOrderPolicy;
import unnamed.Constants;
import unnamed.LabeledField;
import unnamed.ResourceBundleRegistry;
import unnamed.SelectAllPasswordField;
import unnamed.SelectAllTextField;

public class LoginPanel extends JPanel implements ActionListener {

    private SelectAllPasswordField fieldPassword;
    private SelectAllTextField fieldUsername;
    /**
     * Package-private, like buttonLogin and loginPanelEventListener, because EnterKeyListener and
     * the button listeners reach them directly.
     */
    SelectAllTextField fieldMemberCode;
    private JComboBox comboEnvironments;
    JButton buttonLogin;
    private JButton buttonCancel;
    LoginPanelEventListener loginPanelEventListener;
    /**
     * When false, the member code field is disabled and read-only and keeps the text passed as
     * desc; reset and setMemberCode leave it alone.
     */
    private boolean memberCode;
    private String memberCodeValue;
    /**
     * Filled once from the listener; the combo box is built from a snapshot of this list, and
     * unlock uses its size.
     */
    private List environments = new LinkedList();
    private String toolId;

    public LoginPanel(boolean memberCode, String desc, String toolId, LoginPanelEventListener listener) {

        // All fields are set before initComponents because it reads toolId, memberCode,
        // memberCodeValue and the listener.
        this.toolId = toolId;

        this.memberCode = memberCode;
        this.memberCodeValue = desc;
        this.loginPanelEventListener = listener;

        this.initComponents();

    }

    private void loadEnvironments() {

        // Must run before the combo box is created, because the combo box copies this list's
        // contents at that moment.
        this.environments.addAll(loginPanelEventListener.getEnvironments());

    }

    private void initComponents() {

        final Dimension fieldDimension;

        this.loadEnvironments();

        final JPanel panelButton = new JPanel();
        this.buttonCancel = new JButton();
        this.buttonLogin = new JButton();

        final JPanel panelFields = new JPanel();
        this.fieldUsername = new SelectAllTextField();
        this.fieldMemberCode = new SelectAllTextField();
        this.fieldPassword = new SelectAllPasswordField();
        this.comboEnvironments = new JComboBox(this.environments.toArray());

        final JPanel panelSubTitle = new JPanel();

        final JLabel labelIcon = new JLabel();
        final JLabel labelTitle = new JLabel();

        this.setLayout(new BorderLayout());

        panelSubTitle.setLayout(new BorderLayout(5, 5));
        panelSubTitle.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));

        labelIcon.setFont(new Font("Dialog", Font.BOLD, 22));
        labelIcon.setIcon(Constants.loginLogoIcon);
        labelIcon.setBorder(BorderFactory.createEmptyBorder(10, 0, 15, 0));

        labelTitle.setFont(new Font("Dialog", Font.BOLD, 16));

        final JPanel panelSubTitlePlaceholder = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panelSubTitlePlaceholder.add(labelIcon);

        panelSubTitle.add(panelSubTitlePlaceholder, BorderLayout.NORTH);

        panelSubTitle.add(labelTitle, BorderLayout.SOUTH);

        this.add(panelSubTitle, BorderLayout.NORTH);

        panelFields.setLayout(new BoxLayout(panelFields, BoxLayout.Y_AXIS));
        panelFields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        new LabeledField(ResourceBundleRegistry.getString(this.toolId, "USERNAME"), this.fieldUsername);
        new LabeledField(ResourceBundleRegistry.getString(this.toolId, "PASSWORD"), this.fieldPassword);
        new LabeledField(ResourceBundleRegistry.getString(this.toolId, "MEMBER_CODE"), this.fieldMemberCode);

        fieldDimension = new Dimension(200, 24);

        this.fieldUsername.setPreferredSize(fieldDimension);
        panelFields.add(this.fieldUsername);
        panelFields.add(Box.createVerticalStrut(5));

        this.fieldPassword.setPreferredSize(fieldDimension);
        // One listener instance serves the password field, the member code field when it is
        // editable, and the Login button.
        final EnterKeyListener enterKeyListener = new EnterKeyListener(this);
        this.fieldPassword.addKeyListener(enterKeyListener);
        panelFields.add(this.fieldPassword);
        panelFields.add(Box.createVerticalStrut(5));

        this.fieldMemberCode.setPreferredSize(fieldDimension);
        this.fieldMemberCode.setEnabled(this.memberCode);
        this.fieldMemberCode.setEditable(this.memberCode);
        if (this.memberCode == true) {
            this.fieldMemberCode.addKeyListener(enterKeyListener);
        }
        this.fieldMemberCode.setText(this.memberCodeValue);
        panelFields.add(this.fieldMemberCode);
        panelFields.add(Box.createVerticalStrut(5));

        this.comboEnvironments.setPreferredSize(fieldDimension);
        // Requires at least one environment, because JComboBox rejects index 0 on an empty model
        // with an IllegalArgumentException.
        this.comboEnvironments.setSelectedIndex(0);
        // With a single environment the chooser stays disabled, since there is nothing to choose.
        this.comboEnvironments.setEnabled(this.comboEnvironments.getModel().getSize() > 1);
        panelFields.add(this.comboEnvironments);
        // Registered after setSelectedIndex(0), so the initial pick is not reported, but before
        // the default is applied below, so the default is reported.
        this.comboEnvironments.addActionListener(this);

        this.add(panelFields, BorderLayout.CENTER);

        this.buttonLogin.setText(ResourceBundleRegistry.getString(this.toolId, "LOGIN"));
        this.buttonLogin.addKeyListener(enterKeyListener);
        panelButton.add(this.buttonLogin);

        this.buttonCancel.setText(ResourceBundleRegistry.getString(this.toolId, "CANCEL"));
        panelButton.add(this.buttonCancel);

        this.add(panelButton, BorderLayout.SOUTH);

        // Clicking Cancel with the mouse does not take focus away from the field being edited.
        this.buttonCancel.setRequestFocusEnabled(false);

        this.buttonLogin.addActionListener(new LoginButtonListener(this));
        this.buttonCancel.addActionListener(new CancelButtonListener(this));

        this.buttonLogin.requestFocus();

        final String environment = loginPanelEventListener.getDefaultEnvironment();
        if (environment != null) {
            // JComboBox fires an action event here, so onEnvironmentSelected receives the default;
            // a name that is not in the list leaves index 0 selected and fires nothing.
            this.comboEnvironments.setSelectedItem(environment);
        }

        // Tab order is username, then password. Next come the member code field and Login when the
        // code is editable; otherwise Login with one environment, or the chooser with several.
        // Cancel is always last. Example: two environments and no editable member code give
        // username, password, chooser, Cancel.
        final Vector vector = new Vector(5);
        vector.add(this.fieldUsername);
        vector.add(this.fieldPassword);
        if (this.memberCode == false) {
            if (this.comboEnvironments.getModel().getSize() == 1) {
                vector.add(this.buttonLogin);
            } else {
                vector.add(this.comboEnvironments);
            }
        } else {
            vector.add(this.fieldMemberCode);
            vector.add(this.buttonLogin);
        }
        vector.add(this.buttonCancel);
        this.setFocusTraversalPolicy(new FocusOrderPolicy(vector));
        this.setFocusTraversalPolicyProvider(true);

        // The panels below are made non-opaque so that this background shows through them.
        final Color newColor = new Color(0x16202C);
        this.setBackground(newColor);

        panelSubTitlePlaceholder.setOpaque(false);
        panelSubTitle.setOpaque(false);
        panelFields.setOpaque(false);
        panelButton.setOpaque(false);

    }

    private void notifyEnvironmentSelected(String environment) {

        this.loginPanelEventListener.onEnvironmentSelected(environment);

    }

    public void reset() {

        // The member code is cleared only when it is editable, so a preset code survives reset.
        this.fieldUsername.setText("");
        if (this.memberCode) {
            this.fieldMemberCode.setText("");
        }
        this.fieldPassword.setText("");

    }

    public String getUsername() {

        return this.fieldUsername.getText();

    }

    public void setUsername(String username) {

        this.fieldUsername.setText(username);

    }

    public String getMemberCode() {

        return this.fieldMemberCode.getText();

    }

    public void setMemberCode(String memberCode) {

        if (this.memberCode) {
            this.fieldMemberCode.setText(memberCode);
        }

    }

    public String getPassword() {

        return new String(this.fieldPassword.getPassword());

    }

    public void setPassword(String string) {

        this.fieldPassword.setText(string);

    }

    /**
     * Disables every control; the member code field is changed only when it was editable to begin
     * with.
     */
    public void lock() {

        this.fieldPassword.setEditable(false);
        this.fieldUsername.setEditable(false);
        if (this.memberCode == true) {
            this.fieldMemberCode.setEditable(false);
        }
        this.comboEnvironments.setEnabled(false);
        this.buttonLogin.setEnabled(false);
        this.buttonCancel.setEnabled(false);

    }

    public boolean isLocked() {

        // Derived from the Login button, so anything else that enables or disables that button
        // also changes this answer.
        return !this.buttonLogin.isEnabled();

    }

    public void unlock() {

        this.fieldUsername.requestFocus();

        this.fieldPassword.setEditable(true);
        this.fieldUsername.setEditable(true);
        if (this.memberCode == true) {
            this.fieldMemberCode.setEditable(true);
        }
        // Same rule as at construction: the chooser is enabled only when there is more than one
        // environment.
        this.comboEnvironments.setEnabled(this.environments.size() > 1);
        this.buttonLogin.setEnabled(true);
        this.buttonCancel.setEnabled(true);

    }

    @Override
    public void actionPerformed(ActionEvent event) {

        // The selected item is cast to String, so the environments the listener supplies must be
        // strings.
        if (event.getID() == ActionEvent.ACTION_PERFORMED) {
            this.notifyEnvironmentSelected((String) this.comboEnvironments.getSelectedItem());
        }

    }

    public void dispose() {

        final FocusTraversalPolicy focusPolicy;

        focusPolicy = this.getFocusTraversalPolicy();
        if (null != focusPolicy) {
            // Only a FocusOrderPolicy is detached and cleared; any other policy stays installed.
            if (focusPolicy instanceof FocusOrderPolicy) {

                this.setFocusTraversalPolicy(null);
                this.setFocusTraversalPolicyProvider(false);

                ((FocusOrderPolicy) focusPolicy).clear();

            }
        }
    }

}
