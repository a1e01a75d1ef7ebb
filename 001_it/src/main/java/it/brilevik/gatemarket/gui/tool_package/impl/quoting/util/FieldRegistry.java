/*
 * Keeps three static maps: field id to name, field name to id, and field id to a two-int type
 * pair. Lookups that miss return a fallback instead of null. Each put logs a SEVERE quoting
 * message when the key is already present, but it still overwrites the entry, so the last put
 * wins. initialize empties all three maps and clears the initialized flag, and markInitialized
 * sets the flag again. The flag is read and written only under the sync lock.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingTool;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/** Static registry of FIX field names, ids and types.
 */
public class FieldRegistry
{   /*  ............................................  */
    public static String getNameByID( final String id )
    {   String retval = (String)nameById.get( id );
        // An unknown id is returned unchanged as its own name.
        return retval==null ? id : retval;
    }

    /*  ............................................  */
    public static String getIdByName( final String name )
    {   String retval = (String)idByName.get( name );
        // An unknown name is returned unchanged as its own id. Because of this, getTypeByName can
        // still look up a type when the caller passes an id.
        return retval==null ? name : retval;    
    }
        
    /*  ............................................  */
    public static int[] getTypeByID( final String id )
    {   int[] retval = (int[])typeById.get( id );
        // A miss returns a fresh {1, -1} on every call. A hit returns the stored array itself, so
        // a caller that changes it changes later lookups too.
        return retval==null ? new int[] { 1, -1 } : retval;    
    }

    /*  ............................................  */
    public static int[] getTypeByName( final String name )
    {   return getTypeByID( getIdByName( name ) );
    }
        
    /*  ............................................  */
    public static void putTypeByID( final String id, final int[] type )
    {   if ( typeById.get( id )!=null )
        {   StringBuilder sb = new StringBuilder();
            // The message is built from the new type values, not from the type already stored for
            // the id.
            sb.append(       "FixFields::putTypeByID<"           ).
               append( id  ).append( ',' ).
               append(  (type[0]) ).append( ',' ).
               append(  (type[1]) ).
               append( ">. "       ).
               append( "FieldID " ).
               append(  id     ).
               append( " already used for field type " ).
               append(  (type[0]) ).append( ',' ).
               append(  (type[1]) );
            QuotingTool.logQuotingMessage(
                Level.SEVERE, "                    ", sb.toString() );
        }
        // The entry is replaced whether or not a duplicate was logged.
        typeById.put( id, type );
    }

    /*  ............................................  */
    public static void putIDByName( final String name, final String id )
    {   if ( idByName.get( name )!=null )
        {   StringBuilder sb = new StringBuilder();
            sb.append(       "FixFields::putIDByName<"           ).
               append( name ).append( ',' ).
               append( id   ).
               append( ">. "       ).
               append( "Field Name " ).
               append( name     ).
               append( " already used for fieldID " ).
               append( id       );
            QuotingTool.logQuotingMessage(
                Level.SEVERE, "                    ", sb.toString() );
        }
        idByName.put( name, id );
    }
        
    /*  ............................................  */
    public static void putNameByID( final String id, final String name )
    {   if ( nameById.get( id )!=null )
        {   StringBuilder sb = new StringBuilder();
            sb.append(       "FixFields::putNameByID<"           ).
               append( id  ).append( ',' ).
               append( name ).append( ">. " ).
               append( "FieldID " ).append( id  ).
               append( " already used for field name " ).
               append( name );
            QuotingTool.logQuotingMessage(
                Level.SEVERE, "                    ", sb.toString() );
        }
        nameById.put( id, name );
    }
        
    /*  ............................................  */
    /** Forgets the fields of an earlier start of the quoting tool (unit: the tool's id). */
    public static void initialize( final String unit )
    {   synchronized ( sync )
        {   initialized = false;
            // The maps are cleared inside the lock together with the flag reset. Putting fields
            // and then calling markInitialized must come after this call.
            nameById.clear();
            idByName.clear();
            typeById.clear();
        }
    }

    /*  ............................................  */
    public static void markInitialized()
    {   synchronized ( sync )
        {   initialized = true;
        }
    }
        
    /*  ............................................  */
    public static boolean isInitialized()
    {   boolean isini;
        // The flag is read under the same lock, so a value set by markInitialized on another
        // thread is seen here.
        synchronized ( sync )
        {   isini = initialized;
        } 
        return isini;
    }
        

    /*  ............................................  */
    private static boolean initialized = false;
    private static Object sync = new Object();
        
    /**
     * These are raw maps, so the getters cast each value back to String or int[].
     */
    private static Map  nameById = new HashMap(),
                        idByName = new HashMap(), 
                        typeById = new HashMap();
}
