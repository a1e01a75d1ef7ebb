/*
 * Decides whether an instrument's market is one the editor allows, and reports it through
 * compareTo so a Comparable-based check can use it: 0 means allowed, -1 means not, and a positive
 * value is never returned.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

class AuthorizationComparator implements Comparable 
{
    final ValidatingEditor editor;
    
    AuthorizationComparator(ValidatingEditor editor) {
        this.editor = editor;
    }
    
    public int matches(Instrument i) 
    {
        // A null allowed set means no restriction, so every instrument matches.
        if(editor.allowedMarkets == null) return 0;
        
        String market = i.getProperty("Market");
        String submarket = i.getProperty("SubMarketEx");
        // The key is built the same way the dialog builds its market keys, so the two can be
        // compared directly.
        String mk = Market.formatName(market, submarket);

        if(editor.allowedMarkets.contains(mk)) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int compareTo(Object o) {
        return matches((Instrument)o);
    }
    
    
}
