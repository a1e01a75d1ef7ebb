package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Properties;

/**
 * The logged user's own entry among the users of its member, as the exchange keeps it.
 */
public class CredentialUtil extends DataComponent {

	private static final String INQ_MEMBER_USERS = "Inquire.System.MemberUsers";

	private static final String NOT_MEMBER_USERS = "Notify.System.MemberUsers";

	private String userName;

	private Properties userData;

	private CredentialUtil(String name, SessionChannel listener, ToolIdentifier unit) {
		super(name, listener, unit);
	}

	public static CredentialUtil create(String name, SessionChannel listener, String toolId) {
		ToolIdentifier unit = new ToolIdentifier();
		unit.setToolId(toolId);
		return new CredentialUtil(name, listener, unit);
	}

	public void requestUserId(String member, String user) {
		this.userName = user;
		listener.send(this, new InquireMessage(unit.copy(), new String[] { INQ_MEMBER_USERS,
				"RequestedMember" + Constants.equalsSign + member + Constants.semicolonSign }));
	}

	@Override
	public void onInquireData(InquireMessageData inq) {
		if (!inq.isResult() || !NOT_MEMBER_USERS.equals(inq.getClassName()) || inq.getData() == null)
			return;
		Properties p = PropertyParser.parse(inq.getData(), Constants.semicolonSign);
		if (userName != null && userName.equals(p.getProperty("User")))
			userData = p;
	}
}
