package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Matchable;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.ListModel;

/**
 * Matches items against the patterns built from a tokenized user input.
 */
public class SearchTokenMatcher
{
    /**
     * Characters that separate tokens in the user input.
     */
    private String delimiters;
    private List patterns;
    private MatchStrategy patternMatch;
    
    // manage applied delimiters on tokens
    public SearchTokenMatcher(String delimiters, MatchStrategy patternMatch)
    {
        this.delimiters = delimiters;
        this.patternMatch = patternMatch;
    }
    
    /**
     * @return Returns the delimiters.
     */
    public String getDelimiters()
    {
        return delimiters;
    }
    
    /**
     * @param delimiters The delimiters to set.
     */
    public void setDelimiters(String delimiters)
    {
        this.delimiters = delimiters;
    }
    
    /**
     * Set a new pattern match implementation.
     *  
     * @param aPatternMatch set a new pattern match implementation
     */
    public void setPatternMatch(MatchStrategy aPatternMatch) 
    {
        patternMatch = aPatternMatch;
    }
    
    /**
     * Given a string this method splits this string in a list of tokens and builds a pattern for each of them.
     * 
     * @param userInput the user input
     */
    public void tokenize(String userInput)
    {
        // Each call replaces the previous patterns; a null input throws.
        patterns = new ArrayList();
                
        // purge due to multiple delimiters processing
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < userInput.length(); i++)
        {
            if (isPartOfToken(userInput, i))
            {
                b.append(userInput.charAt(i));
            }
        }
        String purgedString = b.toString();
        
        StringTokenizer data = new StringTokenizer(purgedString, getDelimiters());
        
        while (data.hasMoreTokens()) 
        {
            String token = data.nextToken();

            // if the token is the id of a known instrument, take its code instead
            Instrument i = findByIdentifier(token);
            if (i != null)
            {
                token =  i.getCode();
            }
            String regex = new StringBuilder().append(GuiConstants.toRegex(token)).toString();
            patterns.add(GuiConstants.compilePattern(regex));
        }  
    }
    
    //internal service check white spaces
    private boolean isPartOfToken(String purgedString, int idx)
    {
        char c = purgedString.charAt(idx);
        boolean b = getDelimiters().indexOf(c) == -1;
        if (!b)
        {
            // delim char still present at position idx
            if (idx + 1 < purgedString.length())
            {
                c = purgedString.charAt(idx + 1);
                // is part of the token if next char is neither an id left delimiter nor an id separator
                b = c != InfoUtilities.idLeftDelimiter
                    &&  c != InfoUtilities.idSeparator;
                if (!b)
                    return b; 
            }
            
            if (idx - 1 >= 0)
            {
                //  is part of the token if prev char is not an id separator
                b = purgedString.charAt(idx - 1) != InfoUtilities.idSeparator;
                if (!b)
                    return b;
            }
        }
        return b;
    }
    
    // look for instr based on a given ID
    private Instrument findByIdentifier(String instrId)
    {
        ListModel iModel = InfoUtilities.instrumentIdListModel;
        InstrumentId iid;
        boolean done = false;
        for (int i = 0; i < iModel.getSize() && !done; i++)
        {
            iid = (InstrumentId) iModel.getElementAt(i);
            done = iid.getId().equals(instrId);
            
            if (done) 
                return iid.getInstrument();
        }
        
        return null;
    }
    
    /**
     * Tests whether the given item matches any of the prepared patterns.
     * 
     * @param item the item to test for matching
     * @return true if item matches the prepared prefix tokens
     */
    public boolean matches(Matchable item)
    {
        boolean passesFilter = false;

        // With no tokens or no strategy, nothing matches, so an empty search shows nothing.
        if (patterns == null || patterns.isEmpty() || patternMatch == null)
            return false; 
            
        Iterator i = patterns.iterator();
        // Stops at the first matching pattern; one token suffices.
        while (i.hasNext() && !passesFilter)
        {
            Pattern p = (Pattern) i.next();
            
            passesFilter = patternMatch.matches(p, item);
        }

        return passesFilter;
    }
    
    public void destroy()
    {
        patterns = null;
        patternMatch = null;
        delimiters = null;
    }
}
