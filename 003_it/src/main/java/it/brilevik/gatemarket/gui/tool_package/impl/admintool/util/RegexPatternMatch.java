/*
 * Pattern matching for filter fields: a value passes only when its whole toString text matches the
 * regex.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.PatternMatch;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RegexPatternMatch implements PatternMatch {
    
    @Override
    public String getKey() {
        //regex does not need this
        return null;
    }
    
    @Override
    public String getString(Object val) {
        return val.toString();
    }
    
    @Override
    public boolean matches2(Pattern pattern, Object value) {
        // A null value is tested as the empty string; matches() needs a full match, so pattern abc
        // rejects abcd.
        String str = value!=null ? value.toString() : "";
        Matcher m = pattern.matcher(str);
        return m.matches();
    }
}
