/*
 * Match strategy that accepts only non-empty strings wholly matched by a pattern; any value that
 * is not a string fails and reads as null.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Regular expression used to match a value.
 */
public class RegexValueMatcher implements MatchStrategy {
    public boolean matchesRegex(String regex, Object value) {
        // Compiled case-insensitively; a bad pattern throws PatternSyntaxException here, before
        // the try in matches is reached.
        return matches(Pattern.compile(regex, Pattern.CASE_INSENSITIVE), value);
    }

    @Override
    public boolean matches(Pattern pattern, Object value) {
        try {
            if (value == null) {
                return false;
            }
            if (!(value instanceof String)) {
                return false;
            }
            String stringValue = (String) value;
            Matcher m = pattern.matcher(stringValue);
            // The whole string must match, so pattern "AB" fails on "ABC"; an empty string fails
            // even when the pattern accepts it.
            return stringValue != null && stringValue.length() > 0 && m.matches();
        }
        catch (PatternSyntaxException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public String getKey() {
        // This strategy has no key.
        return null;
    }

    @Override
    public String getString(Object value) {
        if (value == null) {
            return (String) null;
        }
        if (!(value instanceof String)) {
            return (String) null;
        }
        return (String) value;
    }
}
