package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.DuplicateKeyException;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;

import java.util.List;

/**
 * A few useful String manipulators
 */
public class TextUtils {

    /**
     * A simple function for splitting a string by a character delimiter
     * and returning an array of pieces.
     */
    public static String[] splitByChar(String theStr, char splitCh) {
        // Count the # elements and create the array
        int chCnt = 0;
        for (int i = 0; i < theStr.length(); i++) {
            if (theStr.charAt(i) == splitCh) {
                chCnt++;
            }
        }
        // n separators give n+1 pieces, so an empty string gives {""} and "A||B" gives
        // {"A","","B"}.
        chCnt++;

        String[] splits = new String[chCnt];

        // Build the pieces of the strings
        int count = 0;
        StringBuffer currentStr = new StringBuffer();
        for (int i = 0; i < theStr.length(); i++) {
            if (theStr.charAt(i) == splitCh) {
                splits[count] = currentStr.toString();
                count++;
                currentStr = new StringBuffer();
            }
            else {
                currentStr.append(theStr.charAt(i));
            }
        }
        // The final piece is always stored, so a trailing separator gives a trailing empty string.
        splits[count] = currentStr.toString();

        return splits;
    }

    /**
     * Builds a lookup table mapping each word of the source to a definition text.
     * Duplicate words are skipped.
     */
    public static MatchingTable buildWordMap(WordSource wList) {
        MatchingTable boLookup = new MatchingTable();
        String defaultStr = "Definition of the word ";
        List wKeys = wList.getCodes();
        String[] wKeyStr = (String[]) wKeys.toArray(new String[wKeys.size()]);

        for (int i = 0; i < wKeyStr.length; i++) {
            try {
                // Each value is "Definition of the word X."; a duplicate keeps the first entry and
                // later ones are dropped.
                boLookup.put(wKeyStr[i], defaultStr + wKeyStr[i] + ".");
            } catch (DuplicateKeyException e) {}
        }

        return boLookup;
    }
}
