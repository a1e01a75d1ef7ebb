/*
 * Pairs an entity name with its filter for ColumnHidingTable; equality and hash use the name
 * alone, so a probe built with a null filter matches a stored entry of the same name.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class HiddenFilter {

	String name;
	TableFilter column;
	final ColumnHidingTable owner;
	
	HiddenFilter(ColumnHidingTable owner,String entity, TableFilter filter) {
		this.owner = owner;
		this.name = entity;
		this.column = filter;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null || this.getClass() != obj.getClass()) {
			return false;
		}
		HiddenFilter that = (HiddenFilter) obj;
		return this.name.equals(that.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
	
}
