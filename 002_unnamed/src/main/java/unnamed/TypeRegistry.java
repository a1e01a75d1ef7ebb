/*
 * Builds type definitions from a properties resource whose keys are fully qualified class names
 * and whose values are "id" or "id,subId". Each class is created through its public (Integer,
 * Integer) constructor and indexed by the raw value string and by class name; providers get
 * register called after every entry is loaded. getInstance lazily creates one shared registry,
 * though the public constructor can build others, each reloading the resource.
 */
package unnamed;

import it.brilevik.gatemarket.util.ResourceLoader;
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

public class TypeRegistry {

	private static final String TYPEDEF_CONFIG = "etc/client/typedef.config";

	private Map typesByKey;

	private Map typesByClassName;

	private static TypeRegistry instance;

	public TypeRegistry() {
		this.typesByKey = new HashMap();
		this.typesByClassName = new HashMap();

		initialize();
	}

	public static TypeRegistry getInstance() {
		if (instance == null) {
			instance = new TypeRegistry();
		}
		return instance;
	}

	public Collection getAllTypes() {
		// Returns the map's live values view, not a copy.
		return this.typesByClassName.values();
	}

	public  TypeDefinition getTypeById(int id) {
	    // Matches only entries configured with a bare id, such as "7"; an entry "7,2" is reachable
	    // only through getTypeByIds.
	    String key = new StringBuffer().append(id).toString();
	    return findByKey(key);
	}

	public TypeDefinition getTypeByIds(int id, int subId) {
	    // Keys match config values only while SEPARATOR is ',', the character the loader splits
	    // on.
	    StringBuffer key = new StringBuffer()
			.append(id)
			.append(TypeDefinition.SEPARATOR)
			.append(subId);

		return findByKey(key.toString());
	}

	public TypeDefinition getTypeByName(String className) {
		return findByClassName(className);
	}

	private TypeDefinition findByClassName(String className) {
		return (TypeDefinition)this.typesByClassName.get(className);
	}

	private TypeDefinition findByKey(String key) {
		return (TypeDefinition)this.typesByKey.get(key);
	}

	private void initialize() {
		Properties properties = ResourceLoader.loadProperties(TYPEDEF_CONFIG);

		if (properties == null) {
			throw new RuntimeException(new StringBuffer()
					.append("Unable to load type definitions by ")
					.append(TYPEDEF_CONFIG)
					.append(": properties=")
					.append(properties)
					.toString());
		}

		Enumeration keys = properties.keys();
		String className = null;
		String key = null;
		Class[] constructorParamTypes = { Integer.class, Integer.class };
		List providers = new ArrayList();

		while (keys.hasMoreElements()) {
			className = (String) keys.nextElement();
			// Parsing runs outside the try, so a non-numeric id or an empty value throws out of
			// the constructor and stops the whole load, while a missing class or constructor
			// failure is printed and only that entry skipped.
			key = properties.getProperty(className).trim();

			StringTokenizer tokenizer = new StringTokenizer(key, ",");

			Integer id = new Integer((String) tokenizer.nextElement());
			Integer subId;
			if (tokenizer.hasMoreElements()) {
				subId = new Integer((String) tokenizer.nextElement());
			}else {
				subId = new Integer(-1);
			}
			Object[] constructorParamValues = { id, subId };

			try {
				Class clazz = Class.forName(className);
				TypeDefinition type =
					createType(clazz, constructorParamTypes, constructorParamValues, key);

				if (type instanceof TypeDefinitionProvider) {
					providers.add((TypeDefinitionProvider)type);
				}

			}catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// register type definitions after the defs are added to
		// internal data struture
		for (int counter = 0; counter < providers.size(); counter++) {
			((TypeDefinitionProvider)providers.get(counter)).register(this);
		}
	}

	private TypeDefinition createType(
							Class clazz,
							Class[] constructorParamTypes,
							Object[] constructorParamValues,
							String configEntryValue)
				throws IllegalAccessException, InstantiationException,
					   NoSuchMethodException, InvocationTargetException {

		Constructor constructor = clazz.getConstructor(constructorParamTypes);
		TypeDefinition typedef = (TypeDefinition) constructor.newInstance(constructorParamValues);

		// Two classes configured with the same value share one key, and whichever Properties
		// enumerates last stays in typesByKey.
		this.typesByKey.put(configEntryValue, typedef);
		this.typesByClassName.put(typedef.getClass().getName(), typedef);

		return typedef;
	}
}
