/*
 * Creates a Connection by reflection. It loads the class named in the settings and calls its
 * public constructor that takes a ConnectionSettings. Any failure, including an unknown class, a
 * missing constructor, an exception in the constructor or a class that is not a Connection, is
 * logged at SEVERE and null is returned, so callers must check the result.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.util.logging.Level;

public class ConnectionFactory {
	
	public static Connection createConnection(ConnectionSettings settings) {
		String classname = settings.getClassName();
		Connection c = null;
		try {
			Class cls = 
				Class.forName(classname);
			// Resolves to the ConnectionSettings class itself, so the constructor must declare
			// exactly that parameter type.
			Class[] settingsClass = {	
				Class.forName(ConnectionSettings.class.getName())
			};
			Object[] settingsObj = {	
				settings
			};
			Constructor constr = 
				cls.getConstructor(settingsClass);
			c = (Connection)constr.newInstance(settingsObj);
			constr = null;
			cls = null;
			settingsClass = null;
			settingsObj = null;
			if(Log.isLoggable(Level.INFO))
				Log.log(Level.INFO, new StringBuffer().append("Instantiated Connection=").append(classname).toString());
		} catch(Exception e) {
			if(Log.isLoggable(Level.SEVERE))
				Log.log(Level.SEVERE, new StringBuffer().append("Unable to instantiate Connection=").append(classname).append("; reason=").append(e.getClass().getName()).append("/").append(e.getLocalizedMessage()).toString());
		}
		return c;
	}
	
}
