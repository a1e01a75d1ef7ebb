package unnamed;

/**
 * A keep-alive type of the member context dialog.
 */
class KeepAliveTypeEntry extends ContextOptionEntry {

	KeepAliveTypeEntry(MemberContextDialog dialog, String id, String name) {
		super(dialog, id, name);
	}
}
