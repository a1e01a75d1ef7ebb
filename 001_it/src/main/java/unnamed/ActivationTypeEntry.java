package unnamed;

/**
 * A activation type of the member context dialog.
 */
class ActivationTypeEntry extends ContextOptionEntry {

	ActivationTypeEntry(MemberContextDialog dialog, String id, String name) {
		super(dialog, id, name);
	}
}
