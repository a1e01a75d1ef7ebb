package unnamed;

/**
 * A connection type of the member context dialog, with the second value its option line gives.
 */
class ConnectionTypeEntry extends ContextOptionEntry {

	final String code;

	ConnectionTypeEntry(MemberContextDialog dialog, String id, String name, String code) {
		super(dialog, id, name);
		this.code = code;
	}
}
