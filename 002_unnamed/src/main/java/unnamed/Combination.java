/*
 * Wraps an instrument and its Leg list and derives from them a pair of text keys, one with each
 * leg's side as given and one with every side flipped, so that equals and hashCode treat two
 * combinations as the same when their legs match directly or as mirror images. The static helpers
 * read leg data straight from an instrument's indexed properties: "NoLegs", then "InstrumentCode",
 * "Ratio" and "Side" suffixed with the leg number. parseLegs turns those properties into Leg
 * objects before building the keys. buildKeys sorts the list it is given, so the order in which
 * legs were added never affects the keys.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Combination
{
    private Instrument instrument;
    private List legs;

    /**
     * Both arguments must be non-null. The list is kept as passed, so legs added here and legs
     * added through the caller's reference land in the same list.
     */
    public Combination(final Instrument instrument, final List legs)
    {
        if(instrument == null)
            throw new IllegalArgumentException("Invalid Instrument " + instrument);
        if(legs == null)
            throw new IllegalArgumentException("Invalid Legs " + legs);

        this.instrument = instrument;
        this.legs = legs;
    }

    /**
     * Adds without checking for a duplicate instrument; only a null leg is refused.
     */
    public void addLeg(final Leg leg)
    {
        if(leg == null)
            throw new IllegalArgumentException("Invalid Leg " + leg);

        legs.add(leg);
    }

    /**
     * @return the instrument
     */
    public Instrument getInstrument()
    {
        return instrument;
    }

    /**
     * @return the legs
     */
    public List getLegs()
    {
        return legs;
    }

    /**
     * Returns Ratio with signed value.
     * If Operation of leg is Buy (B) returns Ratio with Plus sign.
     * Otherwise returns Ratio with Minus sign.
     */
    public static int getSignedRatio(final Instrument instrument, int i)
    {
        final String noLegs = instrument.getProperty("NoLegs");

        // A leg number above the parsed "NoLegs" count yields 0 without reading any leg property.
        if(i <= NumberUtils.toInt(noLegs))
        {
            final String tag = TradeConstants.HASH_SEPARATOR + String.valueOf(i);
            int ratio = NumberUtils.toInt(instrument.getProperty("Ratio" + tag));

            final String op = instrument.getProperty("Side" + tag);

            // Only the exact side "B" keeps the ratio positive; any other side, including a
            // missing one, negates it, so ratio 3 with side "S" gives -3.
            if("B".equals(op)) return ratio;
            return -ratio;
        }
        return 0;
    }

    public static String getInstrumentCode(final Instrument instrument, int i)
    {
        final String noLegs = instrument.getProperty("NoLegs");

        // Uses the same bound as getSignedRatio; past the leg count the result is null.
        if(i <= NumberUtils.toInt(noLegs))
        {
            final String tag = TradeConstants.HASH_SEPARATOR + String.valueOf(i);
            return instrument.getProperty("InstrumentCode" + tag);
        }
        return null;
    }

    /**
     * Parses the NoLegs property and the legs it lists
     * and builds the key pair of the combination.
     */
    public static String[] parseLegs(final Instrument instrument)
    {
        final String noLegs = instrument.getProperty("NoLegs");
        if(noLegs == null || noLegs.length() == 0)
            throw new IllegalArgumentException("Missing field NoLegs Instrument " + instrument);

        int nl;
        try
        {
            // A NoLegs value that is not an integer is printed and rethrown as
            // IllegalArgumentException, so callers see one exception type for every malformed
            // instrument.
            nl = Integer.parseInt(noLegs);
        }
        catch(final NumberFormatException nfx)
        {
            nfx.printStackTrace();
            throw new IllegalArgumentException("Invalid NoLegs value " + noLegs);
        }

        final List legs = new ArrayList();
        // Legs are numbered from 1 up to and including NoLegs. A count of 0 leaves the list empty,
        // which buildKeys then refuses.
        for(int i = 1; i <= nl; i++)
        {
            final String instrCode = instrument.getProperty("InstrumentCode#" + i);
            if(instrCode == null || instrCode.length() == 0)
                throw new IllegalArgumentException(
                    "Missing field " + instrCode + " Instrument " + instrument);

            final String strRatio = instrument.getProperty("Ratio#" + i);
            if(strRatio == null || instrCode.length() == 0)
                throw new IllegalArgumentException(
                    "Missing field " + strRatio + " Instrument " + instrument);

            final String operation = instrument.getProperty("Side#" + i);
            if(operation == null || operation.length() == 0)
                throw new IllegalArgumentException(
                    "Missing field " + operation + " Instrument " + instrument);

            int ratio = 0;
            try
            {
                ratio = Integer.parseInt(strRatio);
            }
            catch(final NumberFormatException nfx)
            {
                nfx.printStackTrace();
                throw new IllegalArgumentException("Invalid Ratio value" + strRatio);
            }

            final Leg leg = new Leg(instrCode, ratio);
            // A buy side keeps the operations as labelled. Any other side swaps them, so the leg's
            // buyOperation becomes "Sell" and its key sign turns negative.
            if(operation.equals("B"))
            {
                leg.setBuyOperation(Leg.buyLabel);
                leg.setSellOperation(Leg.sellLabel);
            }
            else
            {
                leg.setBuyOperation(Leg.sellLabel);
                leg.setSellOperation(Leg.buyLabel);
            }

            legs.add(leg);
        }

        String[] keys = buildKeys(legs);

        return keys;
    }

    public String[] getKeys()
    {
        // Each call sorts this combination's own leg list in place before reading it.
        return buildKeys(legs);
    }

    public static String[] buildKeys(final List legs)
    {
        if(legs == null)
            throw new IllegalArgumentException("Invalid Legs " + legs);
        int size = legs.size();
        if(size == 0) throw new IllegalArgumentException("Invalid Legs. Size==" + size);

        // Sorting by instrument code makes the keys independent of insertion order, so the same
        // legs added in any order give the same strings.
        Collections.sort(legs);

        final String[] keys = new String[2];
        final StringBuffer sb = new StringBuffer();
        final StringBuffer sb2 = new StringBuffer();
        final int last = size - 1;
        // Brackets and ", " separators give list-like text. For example, a buy leg "A" with ratio
        // 1 and a sell leg "B" with ratio 2 give "[A  1, B -2]" and "[A -1, B  2]".
        for(int i = 0; i < size; i++)
        {
            if(i == 0)
            {
                sb.append("[");
                sb2.append("[");
            }

            final Leg leg = (Leg) legs.get(i);
            final String pair[] = leg.getKeyPair();
            sb.append(pair[0]);
            sb2.append(pair[1]);
            if(i == last)
            {
                sb.append("]");
                sb2.append("]");
            }
            else
            {
                sb.append(", ");
                sb2.append(", ");
            }
        }
        keys[0] = sb.toString();
        keys[1] = sb2.toString();

        return keys;
    }

    public boolean equals(final Object obj)
    {
        if(obj == null) return false;

        if(!(obj instanceof Combination)) return false;

        final String keys[] = ((Combination) obj).getKeys();
        final String keyPairs[] = getKeys();

        // Each of the other combination's keys must match one of this one's keys. A combination
        // therefore equals its exact copy, and also the one with every side reversed, whose keys
        // are the same two strings swapped.
        return (keys[0].equals(keyPairs[0]) || keys[0].equals(keyPairs[1]))
               && (keys[1].equals(keyPairs[0]) || keys[1].equals(keyPairs[1]));
    }

    public int hashCode()
    {
        final String keys[] = getKeys();

        // Order-independent over the key pair, matching equals for mirrored combinations.
        return keys[0].hashCode() + keys[1].hashCode();
    }

    public String toString()
    {
        final String[] keys = getKeys();

        return new StringBuffer()
                   .append("Instrument ")
                   .append(instrument)
                   .append(" Keys ")
                   .append(keys[0])
                   .append(" ")
                   .append(keys[1])
                   .toString();
    }
}
