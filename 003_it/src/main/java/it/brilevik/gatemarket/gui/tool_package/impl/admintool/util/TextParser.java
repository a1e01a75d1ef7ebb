package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This class provides utility methods to tokenize and parse text strings into
 * collections of objects.
 */
public class TextParser {

    private static final char KEY_SEPARATOR = '=';
    private static final char QUOTE_CHAR = '"';
    private static final String EMPTY_STRING = "";

    /**
     * Takes a string, splits it using the given delimiter, then parses each of the newly
     * constructed strings into a key-value pair, where the key and value are separated
     * by an '=', puts those key-value pairs into a Properties object and returns it.
     * <p>
     * Example:<br>
     * <code>
     * TextParser.parseProperties("a=1;b=2;c=3", ';');
     * </code><br>
     * Returns Properties {a=1,b=2,c=3}
     *
     * @param text the string to parse
     * @param pairDelimiter the delimiter with which to split the original string
     * @return the Properties object with the key-value pairs
     * @see #parseProperties(String, char, boolean)
     */
    public static Properties parseProperties(String text, char pairDelimiter) {
        return parseProperties(text, KEY_SEPARATOR, pairDelimiter, false);
    }

    /**
     * Takes a string, splits it using the given delimiter, then parses each of the newly
     * constructed strings into a key-value pair, where the key and value are separated
     * by an '=', puts those key-value pairs into a Properties object and returns it.
     * The values are interned if the trim flag is set to true.
     * <p>
     * Example:<br>
     * <code>
     * TextParser.parseProperties("a=1;b=2;c=3", ';', true);
     * </code><br>
     * Returns Properties {a=1,b=2,c=3}
     *
     * @param text the string to parse
     * @param pairDelimiter the delimiter with which to split the original string
     * @param trim whether the values should be interned
     * @return the Properties object with the key-value pairs
     * @see #parseProperties(String, char, char)
     * @see #parseProperties(String, char, char, boolean)
     */
    public static Properties parseProperties(String text, char pairDelimiter, boolean trim) {
        return parseProperties(text, KEY_SEPARATOR, pairDelimiter, trim);
    }

    /**
     * Takes a string, splits it using the given delimiter, then parses each of the newly
     * constructed strings into a key-value pair, where the key and value are separated
     * by the given separator, puts those key-value pairs into a Properties object and returns it.
     * <p>
     * Example:<br>
     * <code>
     * TextParser.parseProperties("a=1;b=2;c=3", '=', ';');
     * </code><br>
     * Returns Properties {a=1,b=2,c=3}
     *
     * @param text the string to parse
     * @param keySeparator the key-value separator (i.e. '=')
     * @param pairDelimiter the delimiter with which to split the original string
     * @return the Properties object with the key-value pairs
     * @see #parseProperties(String, char, char, boolean)
     */
    public static Properties parseProperties(String text, char keySeparator, char pairDelimiter) {
        return parseProperties(text, keySeparator, pairDelimiter, false);
    }

    /**
     * Takes a string, splits it using the given delimiter, then parses each of the newly
     * constructed strings into a key-value pair, where the key and value are separated
     * by the given separator, puts those key-value pairs into a Properties object and returns it.
     * The values are interned if the trim flag is set to true.
     * <p>
     * Example:<br>
     * <code>
     * TextParser.parseProperties("a=1;b=2;c=3", '=', ';', true);
     * </code><br>
     * Returns Properties {a=1,b=2,c=3}
     *
     * @param text the string to parse
     * @param keySeparator the key-value separator (i.e. '=')
     * @param pairDelimiter the delimiter with which to split the original string
     * @param trim whether the values should be interned
     * @return the Properties object with the key-value pairs
     * @see #parseProperties(String, char, char)
     */
    public static Properties parseProperties(String text, char keySeparator, char pairDelimiter, boolean trim) {
        return parseInto(new Properties(), text, keySeparator, pairDelimiter, trim);
    }

    /**
     * This method works like method
     * {@link #parseProperties(String, char, char)},
     * except that it populates a Properties object that is passed in, and
     * returns it after parsing is done.
     *
     * @param props the Properties object to populate
     * @param text the string to parse
     * @param keySeparator the key-value separator (i.e. '=')
     * @param pairDelimiter the delimiter with which to split the original string
     * @return the populated Properties object
     */
    public static Properties parseProperties(Properties props, String text, char keySeparator, char pairDelimiter) {
        return parseInto(props, text, keySeparator, pairDelimiter, false);
    }

    /**
     * Directly attempts to parse and load values into the specified Properties object.
     */
    private static Properties parseInto(Properties props, String text, char keySeparator,
                                       char pairDelimiter, boolean trim) {
        // prev_idx is the start of the current pair, next_idx the position of the delimiter that
        // ends it.
        int prev_idx = 0, next_idx;

        // find first delimiter
        next_idx = text.indexOf(pairDelimiter);
        // Each pair before a delimiter is stored; the text after the last delimiter is handled
        // below, so input with no delimiter is a single pair.
        if (next_idx >= 0) {
           while (next_idx >= 0) {

              // parse the pair before the delimiter
              String pair = substring(text, prev_idx, next_idx, false);
              putPair(pair, keySeparator, props, trim);

              // The next pair starts just past the delimiter, e.g. "a=1;b=2" moves from 0 to 4.
              prev_idx = next_idx + 1;
              next_idx = text.indexOf(pairDelimiter, prev_idx);
           }
        }

        // add last time
        String pair = substring(text, prev_idx, text.length(), false);
        putPair(pair, keySeparator, props, trim);

        return props;
    }

   /**
    * Uses the given indices to return a substring of the given text.
    * If strip_quotes is true, then it will strip quotes off of the string
    * (if there are any).
    *
    * @return the substring of text
    */
   private static String substring(String text, int start_index, int end_index,
                                   boolean strip_quotes) {
        return substringTrimmed(text, start_index, end_index, strip_quotes, false);
   }

    /**
     * Uses the given indices to return a substring of the given text.
     * If strip_quotes is true, then it will strip quotes off of the string (if there are any).
     * If trim is used the substring is trimmed before returning.
     *
     * @return the substring of text
     */
    private static String substringTrimmed(String text, int start_index, int end_index,
                                           boolean strip_quotes, boolean trim) {
        if (strip_quotes){
            // A start at or past the end of the text skips quote stripping, so an empty range is
            // not indexed.
            if (start_index < text.length()) {
                if (text.charAt(start_index) == QUOTE_CHAR)
                    start_index++;
                // The range must have at least one character here, or end_index - 1 reads before
                // start_index.
                if (text.charAt(end_index - 1) == QUOTE_CHAR)
                    end_index--;
            }
        }
        if (trim)
            return new String(text.substring(start_index, end_index).trim());
        else
            return new String(text.substring(start_index, end_index));
    }

   /**
    * Takes a string of the form "x<b>key_separator</b>y", parses it into a
    * key-value pair, and puts that key-value pair into a Properties object.
    * The value is interned if the trim flag is set.
    */
   private static void putPair(String pair, char key_separator, Properties props,
                               boolean trim) {
       int separator_idx = pair.indexOf(key_separator);

       // Pairs with no key separator are dropped; only the first separator splits, so "a=b=c"
       // gives key "a" and value "b=c".
       if (separator_idx != -1) {
          String key = substring(pair, 0, separator_idx, false),
                value = substring(pair, separator_idx + 1, pair.length(), false);
          // Keys are always interned; the value is interned only when trim is set, and it is never
          // trimmed.
          props.put(key.intern(), trim ? value.intern() : value);
       }
   }

    /**
     * Splits the string at each occurrence of the given character.
     *
     * @param text the string to be split
     * @param split_on the character on which the split will be done
     * @return a List of strings
     * @see #split(String, char, boolean)
     */
   public static List split(String text, char split_on) {
       return split(text, split_on, false);
   }

   /**
    * Splits the string at each occurrence of the given character. If the trim flag is set items with
    * returning list are trimmed.
    *
    * @param text the string to be split
    * @param split_on the character on which the split will be done
    * @param trim whether all items of returned list should be trimmed or not
    * @return a List of strings
    * @see #split(String, char)
    */
    public static List split(String text, char split_on, boolean trim) {
        // Empty tokens between adjacent delimiters are kept; only an empty tail is dropped, so
        // "a;;b;" gives ["a", "", "b"].
        List vec = new ArrayList();
        int next_idx;

        while ((next_idx = text.indexOf(split_on)) != -1) {

            // found a token
            vec.add(substringTrimmed(text, 0, next_idx, false, trim));

            // create substring
            text = substringTrimmed(text, next_idx + 1, text.length(), false, trim);
        }

        // Text with no delimiter returns one element, and an empty input returns an empty list.
        if (! text.equals(EMPTY_STRING) ) {
            if (trim)
                vec.add(text.trim());
            else
                vec.add(text);
        }

        return vec;
    }
}
