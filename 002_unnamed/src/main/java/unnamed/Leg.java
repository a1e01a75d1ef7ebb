/*
 * One leg of a combination: an instrument code, a positive ratio, and side labels. The sides are
 * either a creation side set from the panel or the pair of buy and sell operations set by
 * Combination.parseLegs. Legs sort by instrument code. getKeyPair turns the code, the ratio and
 * the buyOperation sign into the text Combination uses to compare whole combinations.
 */
package unnamed;

public class Leg implements Comparable
{
    /**
     * Every side field is checked against these two labels. They are public and non-final, so the
     * checks compare against whatever the labels hold at call time.
     */
    public static String buyLabel = "Buy";
    public static String sellLabel = "Sell";

    String instrumentCode;

    int ratio;
    /**
     * Means to Buy.
     * Value must be Buy or Sell.
     */
    String buyOperation;
    /**
     * Means to Sell.
     * Value must be Buy or Sell.
     */
    String sellOperation;
    /**
     * Initial creation side (buy or sell)
     */
    String creationSide;

    /**
     * Sign value for a leg whose buyOperation is the buy label; -ONE marks the reverse.
     */
    private static final int ONE = 1;

    public Leg(final String instrument, int ratio)
    {
        if(instrument == null)
            throw new IllegalArgumentException("Invalid Instrument " + instrument);
        if(ratio <= 0) throw new IllegalArgumentException("Invalid Ratio " + ratio);

        // The code is trimmed, so " ABC " and "ABC" give equal codes, sort order and keys.
        this.instrumentCode = instrument.trim();
        this.ratio = ratio;
    }

    public String getCreationSide()
    {
        return creationSide;
    }

    /**
     * @param creationSide the creationSide to set
     */
    public void setCreationSide(final String creationSide)
    {
        if(creationSide == null
           || (!creationSide.equals(buyLabel) && !creationSide.equals(sellLabel)))
            throw new IllegalArgumentException("Invalid Creation Side " + creationSide);

        this.creationSide = creationSide;
    }

    public void setBuyOperation(final String operation)
    {
        if(operation == null
           || (!operation.equals(buyLabel) && !operation.equals(sellLabel)))
            throw new IllegalArgumentException("Invalid Buy Operation " + operation);

        buyOperation = operation;
    }

    public void setSellOperation(final String operation)
    {
        if(operation == null
           || (!operation.equals(buyLabel) && !operation.equals(sellLabel)))
            throw new IllegalArgumentException("Invalid Sell Operation " + operation);

        sellOperation = operation;
    }

    /**
     * Returns B or S
     */
    public String getBuyOperationCode()
    {
        String operation = "B";
        // Yields "S" only when buyOperation is exactly the sell label, and "B" otherwise.
        if(buyOperation.equals(sellLabel)) operation = "S";

        return operation;
    }

    /**
     * Returns B or S
     */
    public String getSellOperationCode()
    {
        String operation = "B";
        if(sellOperation.equals(sellLabel)) operation = "S";

        return operation;
    }

    /**
     * @return the instrument
     */
    public String getInstrumentCode()
    {
        return instrumentCode;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(final Object obj)
    {
        // Ordering uses the instrument code alone and ignores side and ratio, so two legs on the
        // same instrument compare as 0.
        if(obj == null) return -1;

        if(!(obj instanceof Leg)) return -1;

        final String instr2 = ((Leg) obj).getInstrumentCode();

        return getInstrumentCode().compareTo(instr2);
    }

    /**
     * Produces a key pair: the first key with the leg's own sign,
     * the second with the opposite sign.
     */
    public String[] getKeyPair()
    {
        final String iPrefix = getInstrumentPrefix();
        final int sign = getSideSign();
        // A buy-sign leg "A" with ratio 2 gives "A  2" then "A -2". A sell-sign leg gives the same
        // strings in the opposite order.
        final String key = new StringBuffer(iPrefix)
            .append(sign == ONE? " ":"-")
            .append(ratio)
            .toString();
        final String key2 = new StringBuffer(iPrefix)
            .append(sign == ONE? "-":" ")
            .append(ratio)
            .toString();

        return new String[] {key, key2};
    }

    public String getInstrumentPrefix()
    {
        final String instr = getInstrumentCode();
        final String iPrefix = new StringBuffer(instr).append(" ").toString();

        return iPrefix;
    }

    /**
     * @param ratio the ratio to set
     */
    public void setRatio(int ratio)
    {
        // Follows the same rule as the constructor: zero and negative ratios are refused.
        if(ratio <= 0) throw new IllegalArgumentException("Invalid Ratio");
        this.ratio = ratio;
    }

    /**
     * @return the ratio
     */
    public int getRatio()
    {
        return ratio;
    }

    private int getSideSign()
    {
        return (buyOperation.equals(buyLabel)? ONE:-ONE);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object obj)
    {
        if(obj == null) return false;

        if(!(obj instanceof Leg)) return false;

        final String iCode1 = getInstrumentCode();
        final int sign1 = getSideSign();

        final Leg leg2 = (Leg) obj;
        final String iCode2 = leg2.getInstrumentCode();
        final int sign2 = leg2.getSideSign();

        // Equality ignores ratio and compares code and side sign. hashCode uses the code only, so
        // equal legs always share a hash.
        return iCode1.equals(iCode2) && (sign1 == sign2);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return getInstrumentCode().hashCode();
    }
}
