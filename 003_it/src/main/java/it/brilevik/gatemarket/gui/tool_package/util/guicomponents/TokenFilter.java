/*
 * Row filter that turns filter text into one regex Pattern per delimiter-separated token. A row
 * passes when its value in the key column fully matches any token through the PatternMatch
 * strategy. Equality and hash use the key alone.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import it.brilevik.gatemarket.gui.ui.table.FilterableTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;

public class TokenFilter implements RowFilter {

	private String delimiters;
	private List tokens;
	private PatternMatch patternMatch;
	private String key;
	/**
	 * Owning field.
	 */
	final FilterTextField textField;

    public TokenFilter(FilterTextField textField, final String delimiters,
            final PatternMatch patternMatch, final String key) {
        this.textField=textField;
        this.delimiters = delimiters;
        this.patternMatch = patternMatch;
        this.key = key;
        tokens = new ArrayList();
    }

    public String getDelimiters() {
        return delimiters;
    }

    public void setDelimiters(String delimiters) {
        this.delimiters = delimiters;
    }

    public void setPatternMatch(PatternMatch patternMatch) {
        this.patternMatch = patternMatch;
    }

    /**
     * Always clears the old tokens first, so null or empty text leaves the filter empty.
     */
    public void tokenize(String val) {
        tokens.clear();
        if (val == null || val.length() == 0)
            return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < val.length(); i++) {
            // Drops delimiters that would split pipe or bracket expressions before splitting.
            if (!isTokenChar(val, i))
                continue;
            sb.append(val.charAt(i));
        }
        String norm = sb.toString();

        StringTokenizer st = new StringTokenizer(norm, delimiters);
        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            tok = GuiConstants.replaceControlChars(tok);
            tokens.add(GuiConstants.wildcardToPattern(tok));
        }
    }

    public boolean isEmpty() {
        return tokens == null || tokens.isEmpty();
    }

    /**
     * Non-delimiters are always kept. With delimiters ";", "a;|b" and "a|;b" both become "a|b",
     * "a;[b]" becomes "a[b]", and "a;b" stays "a;b", which splits into two tokens.
     */
    private boolean isTokenChar(String val, int i) {
        // characters for tokenizer
        char c = val.charAt(i);
        boolean ret = delimiters.indexOf(c) == -1;
        // drop delimiters next to a pipe or an opening bracket
        if (!ret) {
            // look at next char
            if (i + 1 < val.length()) {
                char nc = val.charAt(i + 1);
                ret = nc != FilterTextField.OPENED_SQUARE_BRACKET && nc != FilterTextField.PIPE;
                if (!ret)
                    return ret;
            }
            // look at previous char
            if (i - 1 >= 0) {
                ret = val.charAt(i - 1) != FilterTextField.PIPE;
                if (!ret)
                    return ret;
            }
        }
        return ret;
    }

    /**
     * Stops at the first matching token; no tokens or no strategy means no match.
     */
    public boolean matchesAny(Object value) {
        if (tokens == null || tokens.isEmpty() || patternMatch == null) {
            return false;
        }
        // (dis)junctive normal form
        boolean ret = false;
        for (Iterator tit = tokens.iterator(); tit.hasNext() && !ret;)
            ret = patternMatch.matches2((Pattern) tit.next(), value);
        return ret;
    }

    /**
     * After this call, isEmpty reports true.
     */
    public void destroy() {
        tokens = null;
        patternMatch = null;
        delimiters = null;
    }

    @Override
    public boolean matches(Map visCols, Object obj, FilterableTable table) {
        // Without a table, the value comes from the visible-columns map; a missing or null value
        // fails the row.
        Object value = null;
        if (table == null)
            value = visCols.get(key);
        else
            value = ((KeyedTableModel) table.getModel()).getCellValue(obj, key);
        // not containing column in visible columns
        if (value == null)
            return false;

        return matchesAny(value);
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final TokenFilter that = (TokenFilter) o;

        return key.equals(that.key);
    }

    public int hashCode() {
        return key.hashCode();
    }
}
