/*
 * Value key made of a market, a member code and a display name. equals and hashCode use all three
 * fields and treat null values as matching only null. compareTo orders by display name alone, so
 * two keys that compare as 0 can still be unequal when their market or member code differ. The
 * three fields are package-private and not final, so same-package code can change them after the
 * key is already in use.
 */
package unnamed;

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
     * A null or non-MarketMemberKey argument returns -1, so this key orders before it. Both
     * display names must be non-null, or String.compareTo throws NullPointerException.
     */
    public int compareTo(Object object)
    {
        if(object == null)
            return -1;
        if(object instanceof MarketMemberKey)
        {
            MarketMemberKey other = (MarketMemberKey)object;
            return displayName.compareTo(other.displayName);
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
            MarketMemberKey other = (MarketMemberKey)object;
            boolean sameMemberCode = equalsNullable(other.memberCode, memberCode);
            boolean sameDisplayName = equalsNullable(other.displayName, displayName);
            boolean sameMarket = equalsNullable(other.market, market);
            return sameMemberCode && sameDisplayName && sameMarket;
        } else
        {
            return false;
        }
    }

    /**
     * Folds the fields in market, member code, display name order with the usual multiplier 31,
     * and each null field adds 0. For example, with all three fields null the result is
     * 31*(31*0+0)+0 = 0.
     */
    public int hashCode()
    {
        int i = market == null ? 0 : market.hashCode();
        i = 31 * i + (memberCode == null ? 0 : memberCode.hashCode());
        i = 31 * i + (displayName == null ? 0 : displayName.hashCode());
        return i;
    }

    /**
     * True when both strings are null, or when s is non-null and equals other. A null s against a
     * non-null other gives false.
     */
    private static boolean equalsNullable(String s, String other)
    {
        return s == null && other == null || s != null && s.equals(other);
    }

    public String toString()
    {
        // For display name "Alpha", member code "A1" and market "M" this gives "Alpha (A1) [M]". A
        // null field prints as "null".
        return displayName + " (" + memberCode + ") [" + market + ']';
    }

    String market;
    String memberCode;
    String displayName;
}
