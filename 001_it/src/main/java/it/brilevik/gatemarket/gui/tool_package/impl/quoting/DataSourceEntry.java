package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

/**
 * The data source the tool is locking, creating or reloading on the quoting servers: its member,
 * operator and class, and its id (set once the server has created it).
 */
class DataSourceEntry {

	final String member;

	final String gmOperator;

	final String className;

	String dataSourceId;

	DataSourceEntry(String member, String gmOperator, String className, String dataSourceId) {
		this.member = member;
		this.gmOperator = gmOperator;
		this.className = className;
		this.dataSourceId = dataSourceId;
	}
}
