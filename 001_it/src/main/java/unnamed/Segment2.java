package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A tool given to a member's trader group in the desk admin tool: the tool, its
 * functionality level, read-only level, markets and environments.
 */
public class Segment2 {

	private static final char LIST_SEPARATOR = '\u001e';

	private String member;
	private String group;
	private String toolId;
	private String functionalityLevel;
	private String markets;
	private String readonly;
	private String environment;

	public Segment2() {
	}

	public Segment2(String member, String group, String toolId, String functionalityLevel, String markets, String readonly, String environment) {
		this.member = member;
		this.group = group;
		this.toolId = toolId;
		this.functionalityLevel = functionalityLevel;
		this.markets = markets;
		this.readonly = readonly;
		this.environment = environment;
	}

	public String getMember() { return member; }
	public String getMemberCode() { return member; }
	public String getMemberKey() { return member; }
	public void setMember(String member) { this.member = member; }
	public String getGroup() { return group; }
	public String getGroupKey() { return group; }
	public String getTraderGroupId() { return group; }
	public void setGroup(String group) { this.group = group; }
	public String getToolId() { return toolId; }
	public String getKey() { return toolId; }
	public void setToolId(String toolId) { this.toolId = toolId; }
	public String getFunctionalityLevel() { return functionalityLevel; }
	public void setFunctionalityLevel(String functionalityLevel) { this.functionalityLevel = functionalityLevel; }
	public String getMarkets() { return markets; }
	public void setMarkets(String markets) { this.markets = markets; }
	public String getReadonly() { return readonly; }
	public String getReadOnly() { return readonly; }
	public String getReadOnlyLevel() { return readonly; }
	public void setReadonly(String readonly) { this.readonly = readonly; }
	public String getEnvironment() { return environment; }
	public void setEnvironment(String environment) { this.environment = environment; }

	/** The markets, one a list entry. */
	public List getMarketList() {
		return markets == null || markets.length() == 0 ? new ArrayList() : PropertyParser.split(markets, Constants.fieldNameSeparator);
	}

	/** The environments, one a list entry. */
	public List getEnvironments() {
		return environment == null || environment.length() == 0 ? new ArrayList() : PropertyParser.split(environment, LIST_SEPARATOR);
	}

	@Override
	public String toString() {
		return toolId;
	}
}
