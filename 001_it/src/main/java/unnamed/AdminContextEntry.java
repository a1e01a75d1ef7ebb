package unnamed;

/**
 * A admin context of the member context dialog.
 */
class AdminContextEntry extends ContextOptionEntry {

	AdminContextEntry(MemberContextDialog dialog, String id, String name) {
		super(dialog, id, name);
	}
}
