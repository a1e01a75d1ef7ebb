/*
 * Named entry that is compared, hashed and ordered only by its key string; the name serves only
 * toString. A null date marks the entry as "all", which the one-argument constructor produces with
 * key "*". The key must be non-null for comparison and hashing to work.
 */
package unnamed;

import java.util.Date;

public class SortableNamedDate implements Comparable
{
	private String name;
	private String key;
	private Date date;
	private boolean all = false;

	public SortableNamedDate(String name) {
		this(name, null, "*");
	}

	public SortableNamedDate(String name, Date date, String key) {
		this.date = date;
		this.name = name;
		this.key = key;
		all = (date == null);
	}

	public boolean isAll() { return all; }
	public Date getDate() { return date; }
	public String getName() { return name; }
	public String getKey() { return key; }

	public String toString()
	{
		return name;
	}

	public int compareKey(SortableNamedDate other)
	{
		return key.compareTo(other.key);
	}

	public boolean equals(Object obj)
	{
		return obj == this
			|| (obj instanceof SortableNamedDate && key.equals(((SortableNamedDate)obj).key));
	}

	public int hashCode()
	{
		return key.hashCode();
	}

	public int compareTo(Object other)
	{
		return compareKey((SortableNamedDate)other);
	}
}
