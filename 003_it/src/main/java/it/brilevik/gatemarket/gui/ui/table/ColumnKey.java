/*
 * Identifies a column by its internal name. Equality and hash code use only that name, so keys
 * with the same internal name but different display names are equal and share a hash slot.
 */
package it.brilevik.gatemarket.gui.ui.table;

public class ColumnKey {
	String internalName;

	String displayName;

	public ColumnKey(String internalName, String displayName) {
		this.internalName = internalName;
		this.displayName = displayName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		else if (obj == null || getClass() != obj.getClass())
			return false;

		ColumnKey key = (ColumnKey) obj;

		if (!internalName.equals(key.internalName))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		return internalName.hashCode();
	}

	public String getInternalName() {
		return internalName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
