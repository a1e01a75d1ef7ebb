package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * This compares the contents of a particular cell in a row to a list of
 * values.  With wildcarding turned on, the formatted cell value is matched
 * against a glob pattern built from the first value, where the wildcard is
 * "*"; a trailing "*" is added when the pattern has none.
 */
public class ColumnFilter2 implements TableFilter 
{

	
	/**
	 * Only the first element is used as the pattern in wildcard mode. In plain mode every element
	 * counts.
	 */
	private List values;
	
	
	private String 	columnName;
	private boolean wildcard = false;

    public ColumnFilter2() 
    {
        this.values = new ArrayList();
    }
    

    
    
    public boolean isWildcard() 
    {
        return this.wildcard;
    }
    
    
    
    
    public void setWildcard( boolean wildcard )
    {
        this.wildcard = wildcard;
    }
    
    
    
    
    public List getValues()
    {
        return this.values;
    }
    
    
    public void setList( List values )
    {
        this.values.clear();
        this.values.addAll( values );
    }
    
    
    
    public void setColumnName( String name ) 
    {
        this.columnName = name;
    }
    
    
    
    
    public String getColumnName()
    {
        return this.columnName;
    }

    
    
    @Override
    public boolean accept( Map map, Object key, GTable table ) 
    {
        Object mapValue = map.get( this.columnName );
        // Without values, a row matches only when the column value is null or the empty string.
        if( this.values == null || this.values.isEmpty())
        {
            return mapValue == null || mapValue.equals( "" );
        }
        else 
        {
            // Plain mode is membership by equals, or by the value's text, as the filter popup
            // lists and returns values by their text: the String "5" matches the Integer 5.
            if( !this.wildcard ) return this.values.contains( mapValue ) || ( mapValue != null && this.values.contains( mapValue.toString() ));
            else 
            {
            	// In wildcard mode with no column set, every row matches.
            	if( this.columnName == null ) return true;
                
            	Object formattedValue = null;
                // The table's formatted text is used when a table is given, otherwise the raw
                // value. Anything that is not a String never matches.
                if( table == null )	formattedValue = map.get( this.columnName );
                else 				formattedValue = table.getVisibleValue( key, this.columnName );
                
                if( formattedValue == null ) return false;
                if( !(formattedValue instanceof String)) return false;
                
                String formatted = (String)formattedValue;
                // The first value must be a String, and the list must not be empty at this point.
                String pattern = (String)this.values.get( 0 );
                pattern = GuiConstants.replaceControlChars( pattern );
                StringBuilder pBuffer = new StringBuilder(pattern);
                // A pattern with no "*" becomes a prefix match. "Ro" turns into "Ro*", which
                // matches "Rome" but not "Piazza Roma", because matches() needs the whole text to
                // fit.
                if(pBuffer.indexOf("*") == -1) pBuffer.append('*');
                Pattern match = GuiConstants.wildcardToPattern(pBuffer.toString());
                return match.matcher( formatted ).matches();
            } // else
        } // else
    }
}
