package unnamed;

/**
 * A context group of the member context dialog.
 */
class ContextGroupEntry extends ContextOptionEntry {

	ContextGroupEntry(MemberContextDialog dialog, String id, String name) {
		super(dialog, id, name);
	}
}
