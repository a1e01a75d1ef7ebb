package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup;

/**
 * A member as the members inquiry describes it: code, name, authorization and description. Shown
 * by its code in the member combo boxes.
 */
public class TraderGroupMember
{
	private final String code;
	private final String name;
	private final String auth;
	private final String description;

	public TraderGroupMember(String code, String name, String auth, String description)
	{
		this.code = code;
		this.name = name;
		this.auth = auth;
		this.description = description;
	}

	public String getCode()
	{
		return code;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return code;
	}
}
