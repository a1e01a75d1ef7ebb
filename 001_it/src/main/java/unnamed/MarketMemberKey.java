package unnamed;

/**
 * Ordered by display name only, but equality also needs the same market and member code.
 */
public class MarketMemberKey
    implements Comparable
{

    public MarketMemberKey(String market, String memberCode, String displayName)
    {
        this.market = market;
        this.memberCode = memberCode;
        this.displayName = displayName;
    }

    public String getMarket()
    {
        return market;
    }

    public String getMemberCode()
    {
        return memberCode;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * A null or foreign object sorts after this key. A null displayName on this key throws.
     */
    public int compareTo(Object object)
    {
        if(object == null)
            return -1;
        if(object instanceof MarketMemberKey)
        {
            MarketMemberKey marketmemberkey = (MarketMemberKey)object;
            return displayName.compareTo(marketmemberkey.displayName);
        } else
        {
            return -1;
        }
    }

    /**
     * Two keys are equal only when all three fields match, with null matching only null. hashCode
     * is computed from the same three fields.
     */
    public boolean equals(Object object)
    {
        if(object == null)
            return false;
        if(object instanceof MarketMemberKey)
        {
            MarketMemberKey marketmemberkey = (MarketMemberKey)object;
            boolean flag = equalsNullable(marketmemberkey.memberCode, memberCode);
            boolean flag1 = equalsNullable(marketmemberkey.displayName, displayName);
            boolean flag2 = equalsNullable(marketmemberkey.market, market);
            return flag && flag1 && flag2;
        } else
        {
            return false;
        }
    }

    public int hashCode()
    {
        int i = market == null ? 0 : market.hashCode();
        i = 31 * i + (memberCode == null ? 0 : memberCode.hashCode());
        i = 31 * i + (displayName == null ? 0 : displayName.hashCode());
        return i;
    }

    private static boolean equalsNullable(String s, String s1)
    {
        // Treats two nulls as equal and avoids calling equals on a null string.
        return s == null && s1 == null || s != null && s.equals(s1);
    }

    public String toString()
    {
        return displayName + " (" + memberCode + ") [" + market + ']';
    }

    String market;
    String memberCode;
    String displayName;
}
