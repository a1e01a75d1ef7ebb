package unnamed;

/**
 * A activation status of the member context dialog.
 */
class DefaultServerEntry extends ContextOptionEntry {

	DefaultServerEntry(MemberContextDialog dialog, String id, String name) {
		super(dialog, id, name);
	}
}
