/*
 * Sends a password change to the server when the change-password panel submits. The panel's member
 * code, user name, current password and encrypted new password are packed into one field string,
 * and that string is paired with the action name "Submit.System.ChangePassword". The message
 * carries the identifier returned by the login tool's getToolUnit().copy(), with the user name,
 * member code and new password set on it. A flag is added to that identifier when the change
 * happens during login.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.gui.login.ChangePasswordPanel;
import it.brilevik.gatemarket.gui.login.ToolMessageListener;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;

class ChangePasswordTask implements ToolMessageListener {

	/**
	 * Panel read at submit time; every value is taken from it when submitPasswordChange runs, not
	 * when the task is built.
	 */
	final ChangePasswordPanel penel;
	/**
	 * When true, the identifier is marked with the property isDuringlogin.
	 */
	final boolean             	  duringLogin;
	final LoginTool loginTool;

	ChangePasswordTask(LoginTool lt, ChangePasswordPanel cp, boolean d){
		loginTool = lt;
		penel = cp;
		duringLogin = d;
	}

    @Override
    public void submitPasswordChange() {
        Delivery session = new Delivery();
        session.setServiceID("10");
        // Each field is its name, VALUE_SEPARATOR, its value and FIELD_TERMINATOR, with a
        // terminator after the last field too:
        // Member<sep>m<term>UserName<sep>u<term>Password<sep>p<term>NewPassword<sep>n<term>.
        StringBuilder buffer = new StringBuilder();
        buffer.append("Member")
                .append(Constants.VALUE_SEPARATOR)
                .append(penel.getMemberCode())
                .append(Constants.FIELD_TERMINATOR)
                .append("UserName")
                .append(Constants.VALUE_SEPARATOR)
                .append(penel.getUsername())
                .append(Constants.FIELD_TERMINATOR)
                .append("Password")
                .append(Constants.VALUE_SEPARATOR)
                .append(penel.getPassword())
                .append(Constants.FIELD_TERMINATOR)
                .append("NewPassword")
                .append(Constants.VALUE_SEPARATOR)
                .append(penel.getEncryptedNewPassword())
                .append(Constants.FIELD_TERMINATOR);
        String data = buffer.toString();
        // First element is the action name and second is the packed field string.
        String[] dataSetting = new String[]{
                "Submit.System.ChangePassword",
                data
        };
        ToolIdentifier loginUser = loginTool.getToolUnit().copy();
        loginUser.setProperty("UserName", penel.getUsername());
        loginUser.setProperty("MEMBER_CODE", penel.getMemberCode());
        // The identifier gets getNewPassword, while the field string carries
        // getEncryptedNewPassword.
        loginUser.setProperty("Password", penel.getNewPassword());
        if (duringLogin) {
            loginUser.setProperty("isDuringlogin", "isDuringlogin");
        }
        SubmitMessage loginMessage = new SubmitMessage(loginUser, dataSetting);
        loginMessage.setDelivery(session);
        loginTool.sendMessageToServer(loginMessage);
    }
}
