/*
 * Accepts a row when the value in one column, normalized with GuiConstants.normalizeText, matches
 * a wildcard search pattern built once at construction.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexColumnFilter implements it.brilevik.gatemarket.gui.ui.table.TableFilter {

    private Matcher matcher;
    protected String key;
    private String description;

    public RegexColumnFilter ( String columnKey, String searchPattern ) {
        this.key = columnKey;
        StringBuilder pattern = new StringBuilder();
        pattern.append(searchPattern != null ? searchPattern : "");
        // A pattern without '*' gets one appended, so "ABC" becomes "ABC*", and a null pattern
        // becomes "*".
        if ( pattern.indexOf("*") == -1 )
            pattern.append('*');
        Pattern p = GuiConstants.toWildcardPattern(pattern.toString());
        matcher = p.matcher ( "" );
        // Built from the raw search text, so a null pattern shows as [column,null].
        description = "[" + columnKey + "," + searchPattern + "]";
    }

    @Override
    public boolean accept ( Map row, Object rowKey, GTable table ) {
        Object value = row.get ( key );
        return matchesValue ( value );
    }
    
    public boolean matchesValue(Object value) {
    	// A null value never matches.
    	if ( value != null ) {
            String valueString = GuiConstants.normalizeText(value.toString());
            // One Matcher is kept and reset for each value, so every call goes through the same
            // matcher state.
            matcher = matcher.reset ( valueString );
            return matcher.matches();
        }
        return false;
    }

    @Override
    public String toString () {
        return description;
    }
}
