/*
 * Match strategy, shared as one lazily created instance, that tests a MemberEntry by its label.
 * matches needs the whole label to fit the pattern, not just a part of it, and getKey supplies no
 * key.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.util.regex.Pattern;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;
import unnamed.MemberEntry;

class UnderlyingMatcher implements MatchStrategy {

    private static MatchStrategy instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized MatchStrategy getInstance() {
        if(instance ==null)
            instance = new UnderlyingMatcher();
        return instance;
    }

    private UnderlyingMatcher() {
    }

    @Override
    public String getString(Object object) {

        MemberEntry item = (MemberEntry) object;
        return item == null ? null : item.getLabel();
    }

    @Override
    public boolean matches(Pattern pattern, Object value) {
        return pattern.matcher(getString(value)).matches();
    }

    @Override
    public String getKey() {
        return null;
    }
}
