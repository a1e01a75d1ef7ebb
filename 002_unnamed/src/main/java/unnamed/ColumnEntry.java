/*
 * Records a column's id, table position and side, and orders entries by ascending position so that
 * sorting a list of them puts lower target indices first.
 */
package unnamed;

class ColumnEntry implements Comparable {

	Integer position; // the value to compare
	int type;
	String id;

	final ColumnOrderPage owner;

	public ColumnEntry(ColumnOrderPage owner, String id, int position, int type) {
		this.owner = owner;
		this.id = id;
		this.position = position;
		this.type = type;
	}

	public String getId() {
		return this.id;
	}

	public Integer getPosition() {
		return this.position;
	}

	public int getType() {
		return this.type;
	}

	@Override
	public int compareTo(Object another) {
		// Any argument that is not a ColumnEntry, null included, makes this entry compare as
		// smaller.
		int ret = -1;
		if (another instanceof ColumnEntry) {
			ColumnEntry entry = (ColumnEntry) another;
			return this.position.compareTo(entry.getPosition());
		}
		return ret;
	}

	@Override
	public String toString() {
		return "id " + this.id + " pos " + this.position;
	}
}
