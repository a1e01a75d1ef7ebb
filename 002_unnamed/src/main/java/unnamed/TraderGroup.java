package unnamed;

import java.util.List;

/**
 * Trader group with a role code, priority and description. Equality and hash use only the name,
 * but ordering uses only the priority.
 */
public class TraderGroup
		implements Comparable
{
	String name;
	long roleCode;
	long priority;

	static String TRADING = "Trading";
	static String QUOTING = "Quoting";
	static long TRADING_CODE = 1L;
	static long QUOTING_CODE = 2L;
	static long TRADING_AND_QUOTING_CODE = 3L;

	static String TRADING_AND_QUOTING = "Trading And Quoting";

	/** The roles a trader group may take, in the order of their codes (roleNameOf 1 to 9). */
	static final String FIRST_ROLE = roleNameOf(1), SECOND_ROLE = roleNameOf(2), THIRD_ROLE = roleNameOf(3), FOURTH_ROLE = roleNameOf(4),
			FIFTH_ROLE = roleNameOf(5), SIXTH_ROLE = roleNameOf(6), SEVENTH_ROLE = roleNameOf(7), EIGHTH_ROLE = roleNameOf(8), NINTH_ROLE = roleNameOf(9);

	private String role;

	private String description;
	private long firmSerialNumber;
	private List users;
	private String connectionId;
	private String segmentGroup;

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getRole()
	{
		return role;
	}

	public TraderGroup(long roleCode, String name, long priority, String description)
	{
		this.roleCode = roleCode;
		this.role = roleNameOf(roleCode);
		this.name = name;
		this.priority = priority;
		this.description = description;
	}

	/** A market's trader group as its segment lists it: tradability (the role code), the group's segment flags (its
	 * priority), the segment (its description), the firm's serial number, the group's users and its connection. */
	public TraderGroup(String name, long tradability, long segmentFlags, String segmentKey, long firmSerialNumber, List users, String connectionId)
	{
		this(tradability, name, segmentFlags, segmentKey);
		this.firmSerialNumber = firmSerialNumber;
		this.users = users;
		this.connectionId = connectionId;
		this.segmentGroup = segmentKey;
	}

	/** The segment group the group trades. */
	public String getSegmentGroup()
	{
		return segmentGroup;
	}

	/** 1 for a group of users (its users listed), 0 for the member's own. */
	public long getType()
	{
		return getUserIds().isEmpty() ? 0L : 1L;
	}

	public List getUserIds()
	{
		return users == null ? new java.util.ArrayList() : users;
	}

	/** The trading connection the group uses. */
	public String getServerId()
	{
		return connectionId;
	}
	public long getPriority()
	{
		return priority;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		// Subclasses never compare equal to a TraderGroup, because the classes must match exactly.
		if ((obj == null) || (getClass() != obj.getClass()))
		{
			return false;
		}
		final TraderGroup other = (TraderGroup) obj;

		if (!this.name.equals(other.name))
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		return name.hashCode();
	}

	/**
	 * Ordering by priority means two groups with different names can compare as 0. A null or
	 * foreign object always sorts as greater.
	 */
	@Override
	public int compareTo(Object o)
	{
		if (o == null || getClass() != o.getClass())
		{
			return -1;
		}

		TraderGroup otherPortfolio = (TraderGroup) o;
		return Long.valueOf(this.priority).compareTo(Long.valueOf(otherPortfolio.priority));
	}

	public String getName()
	{
		return name;
	}

	public long getRoleCode()
	{
		return roleCode;
	}

	@Override
	public String toString()
	{
		return this.name;
	}

	public long getPriorityValue()
	{
		return priority;
	}

	/**
	 * Codes 1, 2 and 3 map to role names; any other code is shown as its digits. For example, 7
	 * becomes "7".
	 */
	static String roleNameOf(long roleCode)
	{
		if (roleCode == TRADING_CODE)
		{
			return TRADING;
		} else if (roleCode == QUOTING_CODE)
		{
			return QUOTING;
		} else if (roleCode == TRADING_AND_QUOTING_CODE)
		{
			return TRADING_AND_QUOTING;
		} else
		{
			return String.valueOf(roleCode);
		}
	}

	/**
	 * Inverse of roleNameOf, returned as a string. An unknown name passes through unchanged, so
	 * "7" gives back "7". A null name throws.
	 */
	static String roleCodeOf(String roleName)
	{
		if (roleName.equals(TRADING))
		{
			return String.valueOf(TRADING_CODE);
		} else if (roleName.equals(QUOTING))
		{
			return String.valueOf(QUOTING_CODE);
		} else if (roleName.equals(TRADING_AND_QUOTING))
		{
			return String.valueOf(TRADING_AND_QUOTING_CODE);
		} else
		{
			return roleName;
		}
	}
}
