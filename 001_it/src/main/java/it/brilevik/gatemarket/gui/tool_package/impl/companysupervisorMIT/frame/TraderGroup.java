package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

/**
 * A trader group of the supervisor's combos: its name, shown and sent with the orders query, and
 * its code, sent with the removals.
 */
public class TraderGroup {

	public final String name;
	public final String value;
	public final String code;

	public TraderGroup(String name, String value) {
		this.name = name;
		this.value = value;
		this.code = value;
	}

	@Override
	public String toString() {
		return name;
	}
}
