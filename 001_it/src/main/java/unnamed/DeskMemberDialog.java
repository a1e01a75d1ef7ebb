package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import javax.swing.JTextField;

/**
 * The desk admin tool's form that creates a member (its name, code and description) or, opened
 * with a member, changes them. The console's MemberDialog holds that name for its own member form.
 */
public class DeskMemberDialog extends DeskFormDialog {

	/** The code the member had when the form opened; null when a member is created. */
	private final String oldMemberCode;
	private final JTextField nameField;
	private final JTextField codeField;
	private final JTextField descriptionField;

	public DeskMemberDialog(DeskAdminToolFrame owner, String title) {
		this(owner, title, null);
	}

	public DeskMemberDialog(DeskAdminToolFrame owner, String title, Member2 member) {
		super(owner, title);
		oldMemberCode = member == null ? null : member.getMemberCode();
		nameField = field("MEMBER_NAME_LABEL", member == null ? "" : member.getName(), true);
		codeField = field("MEMBER_ID_LABEL", member == null ? "" : member.getMemberCode(), true);
		descriptionField = field("MEMBER_DESCR_LABEL", member == null ? "" : member.getDescription(), false);
		done();
	}

	void confirm() {
		if (oldMemberCode == null) {
			owner.getTool().createMember(nameField.getText(), codeField.getText(), descriptionField.getText());
		} else {
			owner.getTool().modifyMember(nameField.getText(), oldMemberCode, codeField.getText(), descriptionField.getText());
		}
	}
}
