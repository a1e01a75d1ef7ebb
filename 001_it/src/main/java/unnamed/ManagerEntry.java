package unnamed;

/**
 * A manager of the member context dialog.
 */
class ManagerEntry extends ContextOptionEntry {

	ManagerEntry(MemberContextDialog dialog, String id, String name) {
		super(dialog, id, name);
	}
}
