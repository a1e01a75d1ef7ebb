package unnamed;

import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Pairs a member with its trader groups and users; identity and ordering come from the member
 * alone.
 */
public class MemberEntry implements Comparable
{
	Catalog member;
	List traderGroups;
	private List users;
	private String code;
	private Market market;
	private final BitSet subMarkets = new BitSet();
	
	public MemberEntry(Catalog auth, List groups)
	{
		this.member = auth;
		this.traderGroups = groups;
		this.users = new ArrayList();

	}

	/** Entry of one member code in one market, flagged by the sub-markets (by index) it trades in. */
	public MemberEntry(String code, Market market)
	{
		this.code = code;
		this.market = market;
	}

	public Market getMarket()
	{
		return market;
	}

	/** The member's code (the entry's key and label when it stands for a code). */
	public String getCode()
	{
		return member != null ? member.getCategory() : code;
	}

	public String getKey()
	{
		return getCode();
	}

	public String getLabel()
	{
		return getCode();
	}

	public String getDescription()
	{
		return toString();
	}

	/** Whether the member trades on the market at that index of its configuration's markets. */
	public boolean isAvailableFor(int index)
	{
		return isInSubMarket(index);
	}

	public boolean isInSubMarket(int index)
	{
		return subMarkets.get(index);
	}

	/** The entry's markets as flags (bit i: the market at index i). */
	public FlagSet getFlagSet()
	{
		FlagSet flags = new FlagSet(subMarkets.length());
		for (int i = subMarkets.nextSetBit(0); i >= 0; i = subMarkets.nextSetBit(i + 1))
			flags.setFlag(i, true);
		return flags;
	}

	public void setInSubMarket(int index, boolean in)
	{
		subMarkets.set(index, in);
	}

	public Catalog getMember()
	{
		return member;
	}

	public List getTraderGroups()
	{
		return traderGroups;
	}

	/**
	 * Two entries are equal when their members are equal, whatever their group or user lists hold.
	 */
	public boolean equals(Object that)
	{
		if (this == that) return true;
		if (that == null || getClass() != that.getClass()) return false;
		final MemberEntry memberEntry = (MemberEntry) that;
		return member != null ? member.equals(memberEntry.member) : code.equals(memberEntry.code);
	}

	public int hashCode()
	{
		return member != null ? member.hashCode() : code.hashCode();
	}

	public int compareTo(Object o)
	{
		// Null or foreign objects sort after this entry, so they always compare as greater.
		if (o == null || !(o instanceof MemberEntry)) return -1;
		else if (member == null) return code.compareTo(((MemberEntry) o).getCode());
		else return member.compareTo(((MemberEntry) o).member);
	}

	/**
	 * Ignores a group already present, keeping the list free of duplicates.
	 */
	public void addTraderGroup(SegmentGroup traderGroup)
	{
		if (traderGroups.contains(traderGroup))
			return;
		
		traderGroups.add(traderGroup);
	}

	public String toString()
	{
		return member != null ? member.getName() : code;
	}
    public String getName()
    {
    	return member.getName();
    }
    public String getMemberId()
    {
    	return getCode();
    }

	public List getUsers()
	{
		return users;
	}

	public void addUser(Account u)
	{
		this.users.add(u);
	}	
}
