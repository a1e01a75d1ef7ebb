package unnamed;

import java.util.List;

/**
 * A member in the desk admin tool's market trader groups tree: the member, the market's segment
 * groups its trader groups may trade and its users (User2), the nodes below it.
 */
public class Member {

	private final Member2 member;
	private final List segmentGroups;
	private final List users;

	public Member(Member2 member, List segmentGroups, List users) {
		this.member = member;
		this.segmentGroups = segmentGroups;
		this.users = users;
	}

	public Member2 getMember() {
		return member;
	}

	public List getSegmentGroups() {
		return segmentGroups;
	}

	public List getUsers() {
		return users;
	}

	/** The member's name, shown on its row of the tree. */
	public String getName() {
		return member.getName();
	}

	@Override
	public String toString() {
		return member.getMemberCode();
	}
}
