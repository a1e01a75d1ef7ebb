/*
 * Adds nothing to LabelledItem; the constructor only passes the label on.
 */
package unnamed;

public class MarketException extends LabelledItem
{
    public MarketException( String label )
    {
        super( label );
    }
    
}
