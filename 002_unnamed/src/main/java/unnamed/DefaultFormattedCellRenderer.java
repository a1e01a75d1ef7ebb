/*
 * Provides one shared FormattedCellRenderer, created lazily under the class lock.
 */
package unnamed;

import java.util.Locale;

public class DefaultFormattedCellRenderer extends FormattedCellRenderer
{
    
// instance
private static DefaultFormattedCellRenderer instance;

// ctor
private DefaultFormattedCellRenderer()
{
	this( Locale.getDefault() );
}

private DefaultFormattedCellRenderer( Locale locale )
{
	super( locale );
}

// singleton pattern
public static synchronized DefaultFormattedCellRenderer getInstance()
{
	if( instance == null )
	{
		instance = new DefaultFormattedCellRenderer();    	
	}
	
	return( instance );
}

/**
 * The locale only counts if this call creates the instance; otherwise the existing one is
 * returned, whatever locale is passed.
 */
public static synchronized DefaultFormattedCellRenderer getInstanceForLocale( Locale locale )
{
	if( instance == null )
	{
		instance = new DefaultFormattedCellRenderer( locale );    	
	}
	
	return( instance );
}

}
