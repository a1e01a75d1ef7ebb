package unnamed;

/**
 * A filter that uses a list of strings as the filter contents.
 */
public class NamedItemList extends NamedWildcardFilter
{
	/**
	 * Construct a new instance of the filter.
	 * 
	 * @param name
	 *            The name to be associated with this filter.
	 */
	public NamedItemList(String name)
	{
		super();

		this.name = name;
	}

	/**
	 * Leaves exactly one entry, the given string, in place of all earlier contents.
	 */
	public void replaceContents(String contents)
	{
		list.clear();
		list.add(contents);
	}
}
