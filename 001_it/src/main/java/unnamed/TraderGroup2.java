package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A member's trader group in the desk admin tool: its name, type and description, its markets
 * and the tools (segments) given to it.
 */
public class TraderGroup2 {

	private String member;
	private String id;
	private String type;
	private String description;
	private String markets;
	private String customerList;
	private String accessLevel;
	private final List segments = new ArrayList();
	private final Map attributes = new HashMap();

	public TraderGroup2() {
	}

	public TraderGroup2(String member, String id, String type, String description) {
		this.member = member;
		this.id = id;
		this.type = type;
		this.description = description;
	}

	public String getMember() { return member; }
	public String getMemberCode() { return member; }
	public void setMember(String member) { this.member = member; }
	public String getId() { return id; }
	public String getCode() { return id; }
	public String getGroupName() { return id; }
	public void setId(String id) { this.id = id; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getGroupDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public void setComment(String description) { this.description = description; }
	public String getMarkets() { return markets; }
	public void setMarkets(String markets) { this.markets = markets; }
	public String getCustomerList() { return customerList; }
	public void setCustomerList(String customerList) { this.customerList = customerList; }
	public void setAccessLevel(String accessLevel) { this.accessLevel = accessLevel; }
	public void setAttribute(String name, String value) { attributes.put(name, value); }

	/** The tools given to the group. */
	public List getAccounts() { return segments; }
	/** Gives the tool to the group, in the place of the group's segment of that tool and environment where it holds one. */
	public void addSegment(Segment2 segment) {
		for (int i = 0; i < segments.size(); i++) {
			Segment2 held = (Segment2) segments.get(i);
			if (held.getToolId().equals(segment.getToolId()) && String.valueOf(held.getEnvironment()).equals(String.valueOf(segment.getEnvironment()))) {
				segments.set(i, segment);
				return;
			}
		}
		segments.add(segment);
	}

	@Override
	public String toString() {
		return id;
	}
}
