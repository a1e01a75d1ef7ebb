/*
 * Groups a market selection with the column names that belong to it, bound to its owning service
 * tool.
 */
package it.brilevik.gatemarket.gui.service;

class ColumnHolder {
	MarketSelection selection;
	String[] columns;
	final ServiceTool tool;

	public ColumnHolder(ServiceTool tool, MarketSelection selection,
			String[] columns) {
		this.tool = tool;
		this.columns = columns;
		this.selection = selection;
	}

}
