/*
 * A match strategy that tests an object's toString text against the whole of a regex pattern,
 * because matches requires a full match rather than a substring. It reports a null key.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

import java.util.regex.Pattern;

class RegexObjectFilter implements MatchStrategy {

    public String getString(Object o) {
        return o != null ? o.toString() : null;
    }

    @Override
    public boolean matches(Pattern pattern, Object o) {
        // A null object gives a null string, which never matches.
        String s = getString(o);
        return s != null && pattern.matcher(s).matches();
    }

    @Override
    public String getKey() {
        return null;
    }
}
