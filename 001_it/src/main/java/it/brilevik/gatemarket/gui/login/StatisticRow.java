/*
 * Named pair of counters whose toString joins the name and both values with tabs.
 */
package it.brilevik.gatemarket.gui.login;

class StatisticRow {

	String name;
	int[] value= new int[2];
	
	public String toString() {
		return this.name
			+ "\t\t\t\t\t\t"
			+ this.value[0]
			+ "\t\t\t"
			+ this.value[1];
	}
}
