package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.Constants;

public class StringListUtils {

    /**
     * Splits the string argument around matches of the given delimiter character 
     * 
     * @param args string to split
     * @param c the delimiter 
     * @return a List of strings 
     */
   
    public static List splitToList(String args, char c) {
		StringTokenizer st;
		Vector list = new Vector();
		
		if(args != null) {
			// StringTokenizer skips empty tokens, so "a,,b" gives [a, b]; null input gives an
			// empty list.
			st = new StringTokenizer(args, ""+c);
			while(st.hasMoreTokens()) {
				list.add(st.nextToken());
		    }
		}
		
		return list;
	}

    /**
     * This method populates and returns a List using the 
     * tokens of the string as elements of the list.
     * <p>
     * The elements are sorted using Collections.sort() method
     * 
     * @param p string to split
     * @return list
     */
    public static List tokenizeSorted(String p) {
        List list = new LinkedList();
        if (p != null) {
            StringTokenizer tokens = new StringTokenizer(p, ""+Constants.LIST_SEPARATOR,false);
            while (tokens.hasMoreTokens()) {
                list.add(tokens.nextToken());
            }
        }
        // Tokens split on Constants.LIST_SEPARATOR, empty ones skipped, then sorted in natural order.
        Collections.sort(list);
        return list;
    }

    
    
    /**
     * Joins all the items into a string separated by the list separator
     *  
     * @param list with String objects
     * @return string
     */
    public static String join(List list) {
        String ret = "";
        for (Object object : list) {
        	// Each item gets a separator after it; the trailing one is cut below, so [a, b] gives
        	// "a", separator, "b".
        	ret=ret.concat(object.toString()).concat(String.valueOf(Constants.LIST_SEPARATOR));
		}
        if (!ret.equals("")){
        	// Dropping one char assumes the separator is a single character; an empty list gives
        	// "".
        	ret=ret.substring(0, ret.length()-1);
        }
        return ret;
    }
}
