package it.brilevik.gatemarket.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A class to parse a property string into properties. 
 * The property String looks similar to the following: 
 * "key1=value1;key2=value2;key3=value3;key4=value4;key5=value5" 
 */
public class PropertyParser
{
    /**
     * A key whose value was quoted, as in a="x;y", is still split at the ';' because quotes do not
     * protect delimiters.
     */
    private static final char   EQUALS_SIGN  = '=';
    private static final char   QUOTE_CHAR   = '"';
    
    private static final String EMPTY_STRING = "";

    // ---------------------------------------------------------------------------
    /**
     * Creates a Properties instance based on encoded key-value pairs in the given
     * keyValueString, the pairs being separated by the given field delimiter.
     * Each key-value pair, or property, is expected to be in "key=value" format;
     * pairs without '=' are skipped. Surrounding double quotes are removed from
     * the values, and keys and values are interned.
     *
     * @param   keyValueString    A sequence of "key=value" pairs.
     * @param   fieldDelimiter    The character separating the pairs.
     *
     * @return        a populated Properties instance.
     */
    public static Properties parse(String keyValueString, char fieldDelimiter)
    {
        return parse(keyValueString, EQUALS_SIGN, fieldDelimiter, true);
    }
    
    public static Properties parse(String keyValueString, char fieldDelimiter, boolean interning)
    {
        return parse(keyValueString, EQUALS_SIGN, fieldDelimiter, interning);
    }

    public static Properties parse(String keyValueString, char keyValueDelimiter, char fieldDelimiter)
    {
        return parse(keyValueString, keyValueDelimiter, fieldDelimiter, true);
    }
    
    public static Properties parse(String keyValueString, char keyValueDelimiter, char fieldDelimiter, boolean interning)
    {
        return parsePropertiesInto(new Properties(), keyValueString, keyValueDelimiter, fieldDelimiter, interning);
    }
    
    public static Properties parse(Properties propertyShell, String keyValueString, char keyValueDelimiter, char fieldDelimiter)
    {
        return parsePropertiesInto(propertyShell, keyValueString, keyValueDelimiter, fieldDelimiter, true);
    }
    
    private static Properties parsePropertiesInto(Properties propertyShell, String keyValueString, char keyValueDelimiter, char fieldDelimiter, boolean interning)
    {
        final int fieldNotFound = -1; // Index for no delimiter found.
        int beg = 0; // Lower index position to search.
        // A null input string throws NullPointerException.
        int end = keyValueString.indexOf(fieldDelimiter); // Upper index to search.

        // While a field delimiter is found, the key-value pair before it is put in properties
        // and the search continues after the delimiter.
        while (end != fieldNotFound) 
        {
            String property = substring(keyValueString, beg, end, false);
            putProperty(property, keyValueDelimiter, propertyShell, interning);

            beg = end + 1;
            end = keyValueString.indexOf(fieldDelimiter, beg);
        }

        // Put remaining key-value into the properties before exiting.
        putProperty(substring(keyValueString, beg, keyValueString.length(), false), keyValueDelimiter, propertyShell, interning);
        
        return propertyShell;
    }
    
    // ---------------------------------------------------------------------------
    private static String substring(String str, int beg, int end, boolean delimited)
    {
        return unquoteSubstring(str, beg, end, delimited, false);
    }

    // ---------------------------------------------------------------------------
    // Returns the substring of the specified string object that is delimited by
    // the given begin and end index positions. If delimited is true and the first
    // and last characters are the double-quote character, they are removed from
    // the returned string object. If trimSpace is true, leading and trailing
    // white space is trimmed from the substring object.
    private static String unquoteSubstring(String str, int beg, int end, boolean delimited, boolean trimSpace)
    {
        // Quotes are stripped independently, so a value with only a leading quote loses just that
        // character.
        if (delimited && beg < str.length())
        {
            if (str.charAt(beg) == QUOTE_CHAR)
                ++beg;

            // An empty value has beg equal to the length and is skipped by the check above; a
            // single quote gives beg equal to end and yields "".
            if (end > beg && str.charAt(end-1) == QUOTE_CHAR)
                --end;
        }

        return trimSpace ? new String(str.substring(beg, end).trim()) : new String(str.substring(beg, end));
    }
    
    // ---------------------------------------------------------------------------
    // Puts the property represented by the given string into the given Properties.
    // The key is interned, the value is unquoted and interned if requested. Strings
    // without the key-value delimiter are ignored.
    private static void putProperty(String keyValueString, char keyValueDelimiter, Properties propertyShell, boolean interning)
    {
        final int keyNotFound = -1; // Index for no delimiter found.
        int next = keyValueString.indexOf(keyValueDelimiter);
        
        // If the delimiter is not found no key-value pair exists, so just return without adding anything.
        if (next != keyNotFound)
        {
            // Keys are always interned, whatever the interning flag says; only values follow it.
            String key = substring(keyValueString, 0, next, false).intern();
            // The value runs from after the first delimiter to the end, so "a=b=c" maps a to
            // "b=c".
            String val = substring(keyValueString, next + 1, keyValueString.length(), true);
            propertyShell.put(key, interning ? val.intern() : val);
        }
    }
    
    // ---------------------------------------------------------------------------
    /**
     * Splits a string into fields based on the input separator character.
     *
     * @param str String to split.
     *
     * @param separator Character to split on.
     *
     * @return A list of strings obtained by splitting the input string
     *   on the input separator character.
     */
    /**
     * The rows of an inquiry's data (one a line, key=value fields separated by ';'), each a map
     * of the given columns it holds.
     */
    public static List parse(String data, String[] columns)
    {
        List rows = new ArrayList();
        List lines = split(data, '\n');
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.get(i);
            if (line.trim().length() == 0) {
                continue;
            }
            Properties fields = parse(line, ';');
            Map row = new HashMap();
            for (int c = 0; c < columns.length; c++) {
                String value = fields.getProperty(columns[c]);
                if (value != null) {
                    row.put(columns[c], value);
                }
            }
            rows.add(row);
        }
        return rows;
    }

    public static List split(String str, char separator)
    {
        return split(str, separator, false);
    }

    // ---------------------------------------------------------------------------
    /**
     * Splits a string into fields based on the input separator character.
     *
     * @param str String to split.
     *
     * @param separator Character to split on.
     *
     * @param trimSpace If true, trims leading and trailing whitespace from fields in string.
     *
     * @return A list of strings obtained by splitting the input string
     *   on the input separator character.
     */
    public static List split(String str, char separator, boolean trimSpace)
    {
        List list = new ArrayList(); // List to store return components.
        final int fieldNotFound = -1; // Index for no delimiter found.
        // beg stays 0 because the remaining string is cut after each separator.
        int beg = 0; // Lower index position to search.
        int end = str.indexOf(separator); // Upper index to search.

        // While a separator is found, the field before it is added to the list and
        // the rest of the string after the separator is processed.
        while ((end = str.indexOf(separator)) != fieldNotFound)
        {
            list.add(unquoteSubstring(str, beg, end, false, trimSpace));
            // With trimSpace on, the remainder is trimmed too, so spaces around separators
            // disappear.
            str = unquoteSubstring(str, end + 1, str.length(), false, trimSpace);
        }

        // Put remaining field into the list before exiting.
        if (!str.equals(PropertyParser.EMPTY_STRING))
        {
            if (trimSpace)
                list.add(str.trim());
            else
                list.add(str);
        }
        
        return list;
    }

}
