/*
 * Checks whether a value's whole string form matches a regex, and returns false for null without
 * consulting the pattern. getString yields an empty string for null, and getKey returns null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PatternMatchFilterThree implements MatchStrategy {
    
    final CircuitBreakerLimitsFilterPanel filterPanel;
    
    PatternMatchFilterThree(CircuitBreakerLimitsFilterPanel filterPanel) {
        super();
        this.filterPanel = filterPanel;
    }

    @Override
    public String getString(Object value) {
        return (value != null) ? value.toString() : "";
    }

    @Override
    public boolean matches(Pattern ptn, Object value) {
        if (value == null) {
            return false;
        }
        String str = getString(value);
        Matcher mtc = ptn.matcher(str);
        // matches() anchors at both ends, so "1" fails against "10", while "1.*" succeeds.
        return mtc.matches();
    }

    @Override
    public String getKey() { return null; }
}
