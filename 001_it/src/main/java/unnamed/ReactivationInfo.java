package unnamed;

/**
 * The book info's reactivation cell: the time trading comes back on a suspended instrument, shown while trading
 * is not active.
 */
public class ReactivationInfo {

	private boolean active;
	private String reactivationTime = "";

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setReactivationTime(String reactivationTime) {
		this.reactivationTime = reactivationTime == null ? "" : reactivationTime;
	}

	public String toString() {
		return active ? "" : reactivationTime;
	}
}
