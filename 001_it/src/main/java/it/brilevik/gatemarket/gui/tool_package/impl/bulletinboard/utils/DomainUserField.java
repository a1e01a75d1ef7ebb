package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import javax.swing.JTextField;

/**
 * Holds a domain and a user and shows them in the given text field as
 * domain\\user once both are set.
 */
public class DomainUserField {
    private String domain;
    private String user;
    private JTextField textField;


    public String displayText;

    /**
     * field must not be null. It is cleared at once because both parts start null.
     */
    public DomainUserField(JTextField field) {
        textField = field;

        update();
    }

    public void setDomain(String domain) {
        this.domain = domain;

        update();
    }

    public void setUser(String user) {
        this.user = user;

        update();
    }

    public String getDomain() {
        return domain;
    }

    public String getUser() {
        return user;
    }

    public String toString() {
        return displayText;
    }

    private void update() {
        displayText = "";
        if (domain != null && domain.length() > 0 && user != null
            && user.length() > 0)
            displayText = domain + '\\' + user;

        textField.setText(displayText);
    }
}
