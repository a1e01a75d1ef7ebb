package unnamed;

import it.brilevik.gatemarket.util.ResourceLoader;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import it.brilevik.gatemarket.gui.util.KeyStrokeAction;

import java.awt.event.ActionListener;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Static registry of named shortcuts loaded on first use from the config file. Each entry is
 * "keystroke,flag"; a true flag makes the name a default.
 */
public class KeyBindings
{
    
// shortcut datasource
private static final String CONFIG_PATH = "etc/client/shortcuts.config";

// caches
private static Map keyStrokesByName;
/**
 * Reverse lookup; holds only non-null strokes, one name per stroke.
 */
private static Map namesByKeyStroke;
private static Map reservedKeyStrokes;

// default shortcuts
private static Object[] defaultNames;

public static KeyStroke getKeyStroke( String name )
{
	if( keyStrokesByName == null )
	{
		initialize();
	}
		
	return( ( KeyStroke )keyStrokesByName.get( name ) );
}

/**
 * Binds the named shortcut (on key release) in the root pane to the target, which hears the name
 * as its action command; the stroke is kept under the name in strokes.
 */
public static void register( String name, Map strokes, JRootPane rootPane, ActionListener target )
{
    KeyStroke ks = getKeyStroke( name );
    KeyStroke onRelease = ks == null ? null : KeyStroke.getKeyStroke( ks.getKeyCode(), ks.getModifiers(), true );
    strokes.put( name, onRelease );
    rootPane.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( onRelease, name );
    rootPane.getActionMap().put( name, new KeyStrokeAction( target, name ) );
}

/**
 * Moves the named shortcut's binding in the root pane from its stroke kept in strokes to its
 * current one.
 */
public static void refresh( String name, Map strokes, JRootPane rootPane )
{
    KeyStroke ks = getKeyStroke( name );
    KeyStroke onRelease = ks == null ? null : KeyStroke.getKeyStroke( ks.getKeyCode(), ks.getModifiers(), true );
    InputMap map = rootPane.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
    KeyStroke old = (KeyStroke) strokes.put( name, onRelease );
    if( old != null )
    {
        map.remove( old );
    }
    map.put( onRelease, name );
}

public static Object[] getNames()
{
	if( keyStrokesByName == null )
	{
		initialize();
	}
		
	return( keyStrokesByName.keySet().toArray() );
}

public static String getName( KeyStroke stroke )
{
	if( stroke == null )
	{
		return( null );
	}
	
	if( keyStrokesByName == null )
	{
		initialize();
	}
	
	// Initialization is tested on the forward map, which is created together with this one.
	return( ( String )namesByKeyStroke.get( stroke ) );
}

public static Object[] getDefaultNames()
{
	if( keyStrokesByName == null )
	{
		initialize();
	}
		
	return( defaultNames );
}

public static Object[] getKeyStrokes()
{
	if( keyStrokesByName == null )
	{
		initialize();
	}
		
	return( keyStrokesByName.values().toArray() );
}

/**
**	Set one shortcut, replacing the key stroke previously bound to the name.
**	Null is allowed and means no key stroke at all.
**	@param	name	short cut name
**	@param	stroke	key stroke
*/
public static void setKeyStroke( String name, KeyStroke stroke )
{
	if( keyStrokesByName == null )
	{
		initialize();
	}
	
	// look up original key stroke still bound to
	// this name
	KeyStroke originalStroke = getKeyStroke( name );
	
	// set new key stroke to this name
	keyStrokesByName.put( name, stroke );
	
	// remove original name mapped to original key stroke
	if( originalStroke != null )
	{
		// The old stroke is freed even if another name still holds it in the forward map.
		namesByKeyStroke.remove( originalStroke );
	}
	
	// check if new key stroke isn't null
	if( stroke != null )
	{
		// bind new key stroke to the name
		namesByKeyStroke.put( stroke, name );	
	}
}

/**
**	Set one shortcut from a key code and modifiers.
**	@param	name	short cut name
**	@param	primaryKey	key code
**	@param	modifier	key modifiers
*/
public static void bindKey(String name, int primaryKey, int modifier)
{
	KeyStroke stroke = KeyStroke.getKeyStroke(primaryKey, modifier);
	
	setKeyStroke(name, stroke);
}

public static boolean isAssigned( KeyStroke stroke )
{
	if( keyStrokesByName == null )
	{
		initialize();
	}
		
	return( keyStrokesByName.containsValue( stroke ) );
}

public static boolean isReserved( KeyStroke stroke )
{
	if( keyStrokesByName == null )
	{
		initialize();
	}
	
	return( reservedKeyStrokes.containsKey( stroke ) );
}

// worker
private static void initialize()
{
	// A missing file makes every later lookup fail with this exception.
	Properties properties = ResourceLoader.loadProperties( CONFIG_PATH );
	
	if( properties == null )
	{
		throw new RuntimeException( "Unable to load shortcut defaults by " + CONFIG_PATH + ": properties=" + properties );
	}
	
	keyStrokesByName = new HashMap();
	namesByKeyStroke = new HashMap();
	reservedKeyStrokes = new HashMap();
		
	String temp = null;
	
	// load reserved
	temp = ( properties.getProperty( "RESERVED" ) ).trim();
			
	// Entries are split on semicolons; text that KeyStroke cannot parse is ignored.
	if( temp.length() != 0 )
	{
		String[] list = Constants.splitList( temp, ";" );
		
		for( int i = 0; i < list.length; i++ )
		{
			KeyStroke stroke = KeyStroke.getKeyStroke( list[ i ] );
			
			if( stroke != null )
			{
				reservedKeyStrokes.put( stroke, stroke );    				
			}
		}
	}
        
	Enumeration e = properties.keys();
	String key = null;
	String value = null;
	int index = -1;
	KeyStroke stroke = null;
	List names = new ArrayList();
	
	while( e.hasMoreElements() )
	{
		key = ( String )e.nextElement();
		value = ( properties.getProperty( key ) ).trim();
		
		// reserved?
		if( key.equals( "RESERVED" ) )
		{
			// skip
			continue;
		}
			
		// Values without a comma are skipped entirely, so the name is not registered.
		index = value.indexOf( ',' );
			
		if( index != -1 )
		{
			temp = value.substring( 0, index );
			stroke = null;
			
			// Empty text or the word "null" registers the name with no key stroke.
			if( temp.length() != 0 && !temp.equals( "null" ) )
			{
				stroke = KeyStroke.getKeyStroke( temp );
			}
			
			// is already assigned or reserved?
			if( ( stroke != null && ( isAssigned( stroke ) || isReserved( stroke ) ) ) )
			{
				// skip and don't add to lookups
				continue;
			}
			keyStrokesByName.put( key, stroke );
				
			if( stroke != null )
			{
				namesByKeyStroke.put( stroke, key );
			}

			// Anything other than "true" (ignoring case) leaves the name out of the defaults.
			if( Boolean.valueOf( value.substring( index + 1 ) ).booleanValue() == true )
			{
				names.add( key );
			}
		}
	}
	
	defaultNames = names.toArray();
}

public static String getKeyStrokeText( KeyStroke stroke )
{
	if( stroke == null )
	{
		return( "" );
	}
	
	StringBuffer buffer = new StringBuffer();
	buffer.append( KeyEvent.getKeyModifiersText( stroke.getModifiers() ) );
	
	// The plus separates modifiers from the key, so Ctrl with S gives "Ctrl+S" and no modifiers
	// gives "S".
	if( buffer.length() != 0 )
	{
		buffer.append( "+" );
	}
	
	buffer.append( KeyEvent.getKeyText( stroke.getKeyCode() ) );
	
	return( buffer.toString() );
}

/*
**	The names the desk's option pages give the lookups above.
*/
public static Object[] getActionNames()
{
	return( getNames() );
}

public static String getActionName( KeyStroke stroke )
{
	return( getName( stroke ) );
}

public static String toText( KeyStroke stroke )
{
	return( getKeyStrokeText( stroke ) );
}

public static boolean isKnownAction( String name )
{
	if( keyStrokesByName == null )
	{
		initialize();
	}
	
	return( keyStrokesByName.containsKey( name ) );
}

/**
**	Drops every change and reads the shortcuts of the config file again.
*/
public static void resetToDefaults()
{
	initialize();
}

// END OF CLASS
}
