package unnamed;

/**
 * A user (Account) in the LEI admin tool's market trader groups tree, active when the market holds trader groups of
 * its own (private) for it.
 */
public class TraderGroupUser {

	private final Account account;
	private boolean active;

	public TraderGroupUser(Account account, boolean active) {
		this.account = account;
		this.active = active;
	}

	public Account getAccount() {
		return account;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public String toString() {
		return account.getId();
	}
}
