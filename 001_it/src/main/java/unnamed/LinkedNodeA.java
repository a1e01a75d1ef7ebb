package unnamed;

/**
 * ContextOptionEntry that keeps its own typed reference to the owning dialog.
 */
class LinkedNodeA extends ContextOptionEntry {
	final MemberContextDialog ownerNode;
	public LinkedNodeA(MemberContextDialog o, String avID, String name) {
		super(o, avID, name);
		this.ownerNode = o;
	}
}
