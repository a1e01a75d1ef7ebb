/*
 * Abstract base for value types identified by an id and optional sub-id, using the simple class
 * name as its name. Subclasses supply alignment, comparator, format and display text; equality,
 * hashing and ordering depend on the class alone, not on the ids.
 */
package unnamed;

import java.text.Format;
import java.util.Comparator;

public abstract class TypeDefinition implements Comparable {
	protected int id;
	protected int subId;

	protected String name;
	protected String description;


	/**
	 * Public and not final; changing it alters description and toString output, and TypeRegistry
	 * builds its id-and-sub-id lookup keys with it.
	 */
	public static char SEPARATOR = ',';
	protected static final Integer SIZE_LARGE = new Integer(4);
	protected static final Integer SIZE_SMALL = new Integer(0);
	protected static final Integer SIZE_MEDIUM = new Integer(2);

	public TypeDefinition() {
		// -1 for both values marks them unset; toString leaves out a sub-id of -1.
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public TypeDefinition(Integer id, Integer subId) {
		// Integer arguments are unboxed into int fields, so a null argument throws
		// NullPointerException.
		this.id = id;
		this.subId = subId;
		int lastDotPosition = this.getClass().getName().lastIndexOf('.');
		if (lastDotPosition == -1) {
			this.name = this.getClass().getName();
		}else {
			this.name = this.getClass().getName().substring(lastDotPosition + 1);
		}
		// Example: class a.b.Foo with id 5 and sub-id -1 gets name Foo and description "5,-1";
		// toString gives "Foo,5".
		this.description = new StringBuffer()
				.append(id)
				.append(SEPARATOR)
				.append(subId)
				.toString();
	}

	public abstract Integer getAlignment();

	public abstract Comparator getComparator();

	public abstract java.text.Format getFormat();

	public abstract String toDisplayString(Object value);

	public int getId() {
		return this.id;
	}

	public int getSubId() {
		return subId;
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return description;
	}

	public int compareTo(Object obj) {
		if (!(obj instanceof TypeDefinition)) {
		    return -1;
		}else {
			return this.name.compareTo(((TypeDefinition) obj).getName());
		}
	}

	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Two instances of the same class are always equal, whatever their ids. hashCode is
		// overridden to match.
		if (obj.getClass().getName().equals(this.getClass().getName())) return true;

		return false;
	}

	public int hashCode() {
		return this.getClass().getName().hashCode();
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer()
					.append(this.name);
		buffer.append(SEPARATOR).append(this.id);

		if (this.subId != -1)
			buffer.append(SEPARATOR).append(this.subId);

		return buffer.toString();
    }
}
