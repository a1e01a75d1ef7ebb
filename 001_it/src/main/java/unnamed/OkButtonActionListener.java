package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

/**
 * Sends the member's market context, as the member context dialog shows it, to the server, then
 * reminds that the change takes effect once the context is reloaded.
 */
class OkButtonActionListener implements ActionListener {

	final MemberContextDialog dialog;

	OkButtonActionListener(MemberContextDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		StringBuilder users = new StringBuilder();
		for (Iterator it = dialog.usersComboBox.getSelectedItems().iterator(); it.hasNext();) {
			users.append(((User) it.next()).getId()).append(Constants.LIST_SEPARATOR);
		}
		String defaultServer = String.valueOf(dialog.defSrvComboBox.getSelectedItem());
		Object subMarket = dialog.subMarketNameComboBox.getSelectedItem();
		dialog.owner.getTool().updateMarketNode(dialog.member, dialog.market, defaultServer,
				id(dialog.connectionTypeComboBox.getSelectedItem()), dialog.market.getName(), dialog.member.getMemberCode(),
				dialog.mktUserTextField.getText(), new String(dialog.pwdTextField.getPassword()), dialog.progIDTextField.getText(),
				dialog.activationKeyTextField.getText(), defaultServer, id(dialog.actTypeComboBox.getSelectedItem()),
				dialog.keepAliveFrequencyTextField.getText(), id(dialog.keepAliveTypeComboBox.getSelectedItem()), dialog.sumManagerIds(),
				id(dialog.activationStatusComboBox.getSelectedItem()), id(dialog.adminContextComboBox.getSelectedItem()),
				dialog.TCPPortTextField.getText(), dialog.sumContextGroupIds(), subMarket == null ? "" : subMarket.toString(),
				users.toString());
		dialog.showReminder();
	}

	private static String id(Object option) {
		return option == null ? "" : ((ContextOptionEntry) option).getId();
	}
}
