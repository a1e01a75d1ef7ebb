/*
 * Read-only pair of a status string and its description, both set only in the constructor.
 */
package unnamed;

public class StatusPair {
	private String status;
	private String description;

	public StatusPair(String s, String d) {
		status = s;
		description = d;
	}

	public String getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

}
