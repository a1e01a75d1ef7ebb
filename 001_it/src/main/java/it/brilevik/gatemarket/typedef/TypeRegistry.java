package it.brilevik.gatemarket.typedef;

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
 * Registry for type definitions singleton service.
 */
public class TypeRegistry {
	
	private static final String TYPEDEF_CONFIG_PATH = "etc/client/typedef.config";

	// Contains the registers indexed by id,subId
	private Map byKey;
	
	// Contains the registers indexed by className
	private Map byClassName;
	
	/**
	 * Created on the first getInstance call; later calls return the same instance.
	 */
	private static TypeRegistry instance;
	
	/**
	 * Constructor.
	 */
	public TypeRegistry() {
		this.byKey = new HashMap();
		this.byClassName = new HashMap();
		// Building a registry reads the config file and instantiates every listed type.
		initialize();
	}
	
	
    /**
     * Get typeRegistry instance.
     * @return The type registry.
     */
    public static TypeRegistry getInstance() {
		if (instance == null) {
			instance = new TypeRegistry();
		}
		return instance;
	}
	
	
	/**
	 * Get all types.
	 * @return The collection of all types.
	 */
	public Collection getAllTypes() {
		return this.byClassName.values();
	}
	
	
	/**
	 * Get a type definition by id.
	 * @param id The id.
	 * @return The type definition or null if missing.
	 */
	public TypeDefinition getType(int id) {
		return findByKey(new StringBuffer().append(id).toString());		
	}
	
	
	/**
	 * Get {@link TypeDefinition} by id and subId.
     * @param id
     * @param subId
     * @return The register or null if missing.
     */
    public TypeDefinition getType(int id, int subId) {
		return findByKey(new StringBuffer().append(id).append(TypeDefinition.separator).append(subId).toString());		
	}
	
	
	/**
     * Get {@link TypeDefinition} by className (as <code>Class.getName()</code>).
     * @param className The fully qualified class names, e.g.
     *  com.acme.backend.FooRegister
     * @return The register or null if missing.
     */
    public TypeDefinition getType(String className) {
		return findByClassName(className);
	}
		
	
	/**
     * Get the register by class name.
     * @param className The fully qualified class names, e.g.
     *  com.acme.backend.FooRegister
     * @return the register or null if missing.
     */
    private TypeDefinition findByClassName(String className) {
		return (TypeDefinition)this.byClassName.get(className);
	}
    
	
	/**
     * Get register by key "id,subId".
     * @param key
     * @return The type definition or null if register not found.
     */
    private TypeDefinition findByKey(String key) {
		return (TypeDefinition)this.byKey.get(key);
	}
	
	
	/**
     * Initialize the registry. Read the configuration file and
     * instantiate the types.
     */
    private void initialize() {
		Properties prop = null;
		Enumeration enumeration = null;
		Class register = null;
		Integer id = null;
		Integer subId = null;
		String line;
		Object[] args = new Object[2];
		Class[] argumentTypes = {Integer.class, Integer.class};
		List typeRegistryAwares = new ArrayList(); 
		
		prop = ResourceLoader.loadProperties(TYPEDEF_CONFIG_PATH);
		// A missing config file makes construction fail.
		if (prop == null) {
			throw new RuntimeException("Unable to load type definitions by " 
					+ TYPEDEF_CONFIG_PATH + ": properties=null");
		}
		
		enumeration = prop.keys();
		
		while (enumeration.hasMoreElements()) {
			// Each property key is a fully qualified class name; its value is "id" or "id,subId".
			String className = (String)enumeration.nextElement();
			line = prop.getProperty(className).trim();
			StringTokenizer stringTokenizer = new StringTokenizer(line , ",");
			// A non-numeric id, or an empty value, throws here and stops the whole load.
			id = new Integer((String)stringTokenizer.nextElement());
			
			if (stringTokenizer.hasMoreElements()) {
				subId = new Integer((String)stringTokenizer.nextElement());
			}
			else {
				// A missing subId becomes -1.
				subId = new Integer(-1);
			}
			
			args[0] = id;
			args[1] = subId;
			
			try {
				register = Class.forName(className);
				// The raw trimmed value is the lookup key, so a type listed as "5" is found by
				// getTypeById(5) but not by getTypeByIdAndSub(5, -1).
				TypeDefinition register2 = instantiate(register, argumentTypes, args, line);
				if (register2 instanceof CompositeType) {
					typeRegistryAwares.add((CompositeType)register2);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Attach type registry
		for (int i = 0; i < typeRegistryAwares.size(); i++) {
			((CompositeType)typeRegistryAwares.get(i)).initialize(this);
		}
	}
	
	
	/**
	 * Each class needs a public constructor taking (Integer, Integer).
	 */
	private TypeDefinition instantiate(Class register, Class[] argumentTypes,
										 Object[] args, String key)
			throws IllegalAccessException, InstantiationException, 
			NoSuchMethodException, InvocationTargetException {		
		TypeDefinition register2;
					
		register2 = (TypeDefinition)register.getConstructor(argumentTypes).newInstance(args);
		// A later entry with the same key or class replaces the earlier one; Properties keys have
		// no defined order.
		this.byKey.put(key, register2);
		this.byClassName.put(register2.getClass().getName(), register2);
		
		return register2;
	}
}
