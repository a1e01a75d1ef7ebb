package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.Insets;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;

/**
 * Small helpers shared by the strategy tools: the Y/N flags of the strategy server's records, the
 * check of a reply, and the margins of the compact buttons and labels.
 */
public final class StgyValueUtils {

    /** Margin of the small navigation buttons. */
    public static final Insets SMALL_BUTTON_MARGIN = new Insets(1, 2, 1, 2);

    /** Insets of the strategy labels, whatever border they get. */
    public static final Insets LABEL_INSETS = new Insets(0, 2, 0, 2);

    private StgyValueUtils() {
    }

    /** 'Y' or 'N', as the server's records write a flag. */
    public static char toFlag(boolean b) {
        return b ? 'Y' : 'N';
    }

    public static String toFlagString(boolean b) {
        return String.valueOf(toFlag(b));
    }

    /** "Y" is true and "N" false (either case); anything else, null included, gives the default. */
    public static boolean parseFlag(String s, boolean defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        s = s.trim();
        if (s.equalsIgnoreCase("Y")) {
            return true;
        }
        if (s.equalsIgnoreCase("N")) {
            return false;
        }
        return defaultValue;
    }

    /**
     * A reply item is used when it is positive, or when it is the last one (a negative snapshot),
     * so that its receiver can still close the sequence.
     */
    public static boolean isAcceptable(boolean positive, boolean last) {
        return positive || last;
    }

    /** True when the reply carries data, false when the server refused the request. */
    public static boolean isValid(InquireMessageData reply) {
        return reply.isResult();
    }
}
