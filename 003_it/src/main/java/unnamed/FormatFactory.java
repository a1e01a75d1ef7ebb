package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import it.brilevik.gatemarket.util.ResourceLoader;

/**
 * Factory which contains the list of available types.
 * @see  IdentifiedValue
 */
public class FormatFactory {

    /**
	 * Type definition file. 
	 */
    private static final String TYPEDEF_PATH = "etc/client/typedef.config";

    /**
     * Keyed by the trimmed raw config value, e.g. "12,3" or "12". A lookup key must match this
     * text exactly, so a space inside the value stops getTypeByIdAndSubtype from finding it.
     */
    private Map typesByKey = new HashMap();

    /**
     * Keyed by full class name. If one class is listed twice, its last instance wins.
     */
    private Map typesByClass = new HashMap();

    private static FormatFactory instance;

    /**
	 * Costruttore FormatFactory
	 */
    public FormatFactory() {
        // Each new instance reloads the config on its own, separately from the instance held by
        // getInstance.
        initialize();
    }

    /**
	 * Gets the instance attribute of the FormatFactory class
	 * 
	 * @return
	 */
    public static FormatFactory getInstance() {
        // Created on first call and then reused.
        if (instance == null) {
            instance = new FormatFactory();
        }
        return instance;
    }

    /**
	 * Gets the allTypes attribute of the FormatFactory object
	 * 
	 * @return
	 */
    public Collection getAllTypes() {
        return typesByClass.values();
    }

    /**
	 * Gets the typeById attribute of the FormatFactory object
	 * 
	 * @param id
	 * @return
	 */
    public IdentifiedValue getTypeById(int id) {
        return findByKey(new StringBuffer().append(id).toString());
    }

    /**
	 * Gets the typeByIdAndSubtype attribute of the FormatFactory object
	 * 
	 * @param id
	 * @param subtype
	 * @return
	 */
    public IdentifiedValue getTypeByIdAndSubtype(int id, int subtype) {
        return findByKey(new StringBuffer().append(id).append(IdentifiedValue.SEPARATOR).append(subtype).toString());
    }

    /**
	 * Gets the typeByClassName attribute of the FormatFactory object
	 * 
	 * @param className
	 * @return
	 */
    public IdentifiedValue getTypeByClassName(String className) {
        return findByClassName(className);
    }

    /**
	 * Gets the typeByClassName attribute of the FormatFactory object
	 * 
	 * @param className
	 * @return
	 */
    private IdentifiedValue findByClassName(String className) {
        return (IdentifiedValue) typesByClass.get(className);
    }

    /**
	 * Gets the typeByKey attribute of the FormatFactory object
	 * 
	 * @param key
	 * @return
	 */
    private IdentifiedValue findByKey(String key) {
        return (IdentifiedValue) typesByKey.get(key);
    }

    /**
	 * Initialize the factory by loading the type definitions.
	 */
    private void initialize() {
        Properties prop = null;
        // Load properties
            prop = ResourceLoader.loadProperties(TYPEDEF_PATH);
			// A missing config file stops construction. Failures for single entries further down
			// are only printed.
			if(prop == null) {
				throw new RuntimeException(
						"Unable to load type definitions by " + 
						TYPEDEF_PATH + 
						": properties=null");
			}
			
        // Each entry maps a class name to "id" or "id,subtype". Properties is hash based, so
        // entries are created in no fixed order.
        Enumeration enumeration = prop.keys();

        // Create the available types
        String from = null;
        String to = null;
        Class types[] = { Integer.class, Integer.class };
        Object crit[];

        List reg = new ArrayList();
        
        while (enumeration.hasMoreElements()) {
            from = (String) enumeration.nextElement();
            to = prop.getProperty(from).trim();
            StringTokenizer stk = new StringTokenizer(to, ",");
            // An empty value or a non-numeric id or subtype throws here, outside the try, and so
            // aborts the whole load.
            Integer id = new Integer((String) stk.nextElement());
            Integer subtype;
            if (stk.hasMoreElements()) {
                 subtype = new Integer((String) stk.nextElement());
            } else {
                 // Without a subtype the default is -1, the same as IdentifiedValue's default.
                 subtype = new Integer(-1);
            }
            crit = new Object[] { id, subtype };
            // A class that cannot be found or built skips only this entry.
            try {
                IdentifiedValue type = createType(Class.forName(from), types, crit, to);
                if (type instanceof TypeRegistrar) {
                    reg.add((TypeRegistrar) type);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Registration runs after all types exist, so a registrar can look up any other configured
        // type.
        for (int i = 0; i < reg.size(); i++) {
            ((TypeRegistrar) reg.get(i)).register(this);
        }
    }

    /**
	 * Create an instance of the type.
	 * 
	 * @param from
	 * @param types
	 * @param crit
	 * @param to
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
    private IdentifiedValue createType(Class from, Class[] types, Object[] crit, String to) throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // Each type class needs a public (Integer, Integer) constructor.
        Constructor ctor = from.getConstructor(types);
        IdentifiedValue type = (IdentifiedValue) ctor.newInstance(crit);
        typesByKey.put(to, type);
        typesByClass.put(type.getClass().getName(), type);
        return type;
    }
}
