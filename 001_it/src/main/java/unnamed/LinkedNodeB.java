package unnamed;

/**
 * ContextOptionEntry that keeps its own typed reference to the owning dialog.
 */
class LinkedNodeB extends ContextOptionEntry {
	final MemberContextDialog ownerNode;
	public LinkedNodeB(MemberContextDialog o, String avID, String name) {
		super(o, avID, name);
		this.ownerNode = o;
	}
}
