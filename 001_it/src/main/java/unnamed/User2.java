package unnamed;

/**
 * A user in the desk admin tool's market trader groups tree: the member's user and whether the
 * market holds trader groups of its own (private) for it.
 */
public class User2 {

	private final User user;
	private final boolean privateTraderGroups;

	public User2(User user, boolean privateTraderGroups) {
		this.user = user;
		this.privateTraderGroups = privateTraderGroups;
	}

	public User getUser() {
		return user;
	}

	public boolean hasPrivateTraderGroups() {
		return privateTraderGroups;
	}

	/** Whether the user is enabled. */
	public boolean isEnabled() {
		return user.isEnabled();
	}

	@Override
	public String toString() {
		return user.getId();
	}
}
