package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.PatternMatch;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * A class used to filter a column of data held in a KeyedTableModel table
 */
public class ColumnPatternFilter implements TableFilter {
    
    /**
     * Holds the delimiters for tokenizing the filter expression
     */
    private String delimiters;
    
    /**
     * Compiled Patterns used to determine if a row
     * satisfies the text filter expression
     */
    private List patterns;
    
    /**
     * The PatternMatch used to test for matches in the pattern
     * relevant column (the KEY passed into this object)
     */
    private PatternMatch patternMatch;
    
    /**
     * Key of the column value to test: looked up in the cell values
     * Map when no FilterableTable is given, otherwise read from the
     * model of the given table.
     */
    private String columnKey;
	/**
	 * Field that owns this filter.
	 */
	final FilterTextField textField;
    
    /**
     * Creates a ColumnPatternFilter for this relevant key
     * 
     * @param delimiters string of delimiters used to tokenize chains
     * @param patMatch interface holding an implementation of pattern matching
     * @param key the key associated with the relevant cell value from the row
     * we are evaluating
     */
    public ColumnPatternFilter(FilterTextField textField, String delimiters, PatternMatch patMatch, String key) {
    	this.textField=textField;
        this.delimiters = delimiters;
        this.patternMatch = patMatch;
        this.columnKey = key;
        this.patterns = new ArrayList();
    }

    /**
     * Gets the delimiters used to tokenize the filter value of this filter
     * 
     * @return the delimiters
     */
    public String getDelimiters() {
        return this.delimiters;
    }

    /**
     * Sets the delimiters used to tokenize the filter value of this filter
     * 
     * @param delims the delimiters
     */
    public void setDelimiters(String delims) {
        this.delimiters=delims;
    }

    /**
     * Sets the pattern matching predicate associated with this filter
     * 
     * @param pm implementation of pattern matching
     */
    public void setPatternMatch(PatternMatch pm) {
        this.patternMatch = pm;
    }
    
    /**
     * <p>Sets the filtering expression for this filter from a string. The
     * supplied text is parsed on the delimiter's character set
     * specified with each token being compiled as a pattern.
     * </p>
     * <p>
     * A supplied null or empty string has the effect of clearing the filter.
     * </p>
     *  
     * @param str the unparsed filtering expression
     */
    public void parseFilter(String str) {
        // Old patterns are always dropped first, so null or empty text leaves the filter empty.
        patterns.clear();
        
        if (str==null || str.length() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // A delimiter right after '|' is dropped here; StringTokenizer then splits on the
        // delimiters kept.
        for (int i = 0; i < str.length(); i++) {
			if (isFilterChar(str,i)){
		        sb.append(str.charAt(i));
			}
		}
        
    	str=sb.toString();
		StringTokenizer st = new StringTokenizer(str, delimiters);

        while( st.hasMoreTokens() ) {
            String token = st.nextToken();
            // Each token is turned from wildcard syntax into a compiled pattern, one per token.
            token = GuiConstants.replaceControlChars(token);
            patterns.add(GuiConstants.wildcardToPattern(token));
        }
    }
    /**
     * Tells whether the character at the given position is kept:
     * delimiters are kept when followed by '[' or '|', and
     * dropped when preceded by '|'.
     * @param pos position
     * @return bool
     */
    private boolean isFilterChar(String str, int pos) {
    	boolean ret=true;
    	char ch = str.charAt(pos);
		ret=(delimiters.indexOf(ch)==-1);
		if (!ret) {
			// A delimiter before '[' or '|' is kept, e.g. "a;[b" splits into "a" and "[b".
			if (pos+1<str.length()) {
				char next=str.charAt(pos+1);
				ret=(next==FilterTextField.OPENED_SQUARE_BRACKET || next==FilterTextField.PIPE);
				if (ret){return ret;}
			} 
			// A delimiter after '|' is dropped.
			if (pos-1>=0){
				char previous = str.charAt(pos-1);
				ret=(previous!=FilterTextField.PIPE);
				if (!ret){return ret;}
			}
		}
		return ret;
    }

    /**
     * Is the patterns set for this object empty
     * 
     * @return true if is empty
     */
    public boolean isEmpty() {
        return patterns == null || patterns.isEmpty();
    }

    /**
     * Tests any of the filter patterns match the parameter passed
     * using the pattern matching algorithm associated with this class
     * 
     * @param value an object already confirmed to be non-null
     * 
     * @return true if one match
     */
    public boolean matchesAny(Object value) {
        // Rows pass when any one pattern matches; the loop stops at the first match.
        boolean match = false;
        
        // No patterns or no matcher accepts nothing, so an empty filter must be left out of the
        // table.
        if (patterns == null || patterns.isEmpty() || patternMatch==null) {
            //if the patterns list is null or empty, then it excludes all
            return false;
        }
        
        Iterator itr = patterns.iterator();
        
        while (itr.hasNext() && !match) {
            Pattern pattern = (Pattern) itr.next();
            match = patternMatch.matches2(pattern, value);
        }
        
        return match;
    }

    /**
     * Cleans up object references for this object
     */
    public void destroy() {
        // The filter cannot be used after this; matchesAny rejects every value.
        patterns = null;
        patternMatch = null;
        delimiters = null;
    }


	@Override
	public boolean accept(Map cellValues, Object key,
			GTable filterable) {
        Object objectValue = null;
    
        // Without a table, the value is taken from the row map by column key; otherwise from the
        // keyed model.
        if (filterable==null) {
            objectValue = cellValues.get(columnKey);
        } else {
            objectValue = ((KeyedTableModel)filterable.getModel()).getValueAt(key, columnKey);
		}
        // Null cells never match.
        return (objectValue!=null) ? matchesAny(objectValue) : false;
	}
	
	
	/**
	 * Filters with the same column key are equal, which lets FilterTextField replace this column's
	 * filter in the table list.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ColumnPatternFilter other = (ColumnPatternFilter) obj;
		return columnKey.equals(other.columnKey);
	}
	
	@Override
	public int hashCode() {
		return columnKey.hashCode();
	}
}
