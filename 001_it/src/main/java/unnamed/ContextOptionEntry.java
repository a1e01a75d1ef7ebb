package unnamed;

/**
 * One option of the member context dialog's lists (connection, activation and keep-alive types,
 * managers, activation statuses, admin contexts, context groups): its id, sent to the server, and
 * its name, shown. Options sort by name.
 */
public class ContextOptionEntry implements Comparable {

	final MemberContextDialog dialog;
	private final String id;
	private final String name;

	public ContextOptionEntry(MemberContextDialog dialog, String id, String name) {
		this.dialog = dialog;
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public int compareTo(Object other) {
		return name.compareTo(((ContextOptionEntry) other).name);
	}

	@Override
	public String toString() {
		return name;
	}
}
