package unnamed;

import java.util.logging.Level;

/**
 * Generator of {@link Trsp2} objects. <p>
 * 
 */
public class TrspFactory {
    
    /**
     * Default constructor.
     */
    public TrspFactory() {
    }
    
    /**
     * Gets an instance of the specified class name assignable to a 
     * Trsp instance.
     * @param clazzName class name.
     * @return the instance of the specified class.
     */
    public static Trsp2 create(String clazzName) {
        Trsp2 trsp = null;
        try {
            trsp = (Trsp2)Class.forName(clazzName).newInstance();
            if (Log.isLoggable(Level.INFO)) {
                Log.log(Level.INFO, "Instantiated Trsp=" + clazzName);
            }
        }
        catch (Exception ex) {
            if (Log.isLoggable(Level.SEVERE)) {
                Log.log(Level.SEVERE, "Unable to instantiate Trsp=" + clazzName + "; reason=" + ex.getLocalizedMessage());
            }
            ex.printStackTrace();
        }
        return trsp;
    }
}
