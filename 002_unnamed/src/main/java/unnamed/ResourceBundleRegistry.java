package unnamed;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A registry for resource bundles.
 */
public class ResourceBundleRegistry {

	private static Map bundlesByName = new HashMap();
	private static ResourceBundle defaultBundle;

	/**
	 * Registers a new bundle by <tt>bundleName</tt> with the key <tt>key</tt>.
	 * 
	 * <p>Passing <tt>null</tt> as <tt>key</tt> registers the bundle as default.</p>
	 * 
	 * @param bundleName the name of the resource bundle. This may be a
	 * package qualified name as used in resource bundle lookups.
	 * @param key an arbitrary string to identify the bundle. <tt>null</tt> is used to mark
	 * the bundle as default.
	 * @param locale the locale of the bundle; en_US is tried if it is missing
	 */
	public static void register(String bundleName, String key, Locale locale) {
		// A null bundle name is ignored and leaves existing registrations unchanged.
		if (bundleName == null) {
			return;
		}
		ResourceBundle bundle = null;
		
		try {
			bundle = ResourceBundle.getBundle(bundleName,locale);
		}
		catch(MissingResourceException mre)
		{
			// If en_US is also missing, nothing is registered, and any previously registered
			// bundle under the key stays in place.
			try {
				bundle = ResourceBundle.getBundle(bundleName,new Locale("en","US"));
			}
			catch(Exception e)
			{
				bundle = null;
				return; // skip
			}
		}
		
		// The null key selects the default bundle; registering again under the same key replaces
		// the previous bundle.
		if (key == null) {
			defaultBundle = bundle;
		}
		else {
			bundlesByName.put(key,bundle);
		}
	}

	/**
	 * Returns the bundle registered with <tt>key</tt>.
	 * 
	 * @param key the key with which a bundle has been registered.
	 * @return the registered bundle
	 */
	public static ResourceBundle getResourceBundle(String key) {
		return (ResourceBundle)bundlesByName.get(key);
	}

	/**
	 * Returns the string resource identified by <tt>key</tt> from the ResourceBundle registered
	 * with <tt>bundleKey</tt>.
	 * 
	 * @param bundleKey the key of the ResourceBundle to be used
	 * @param key the key of the resource to be retrieved
	 * @return the string retrieved from the bundle, or <tt>key</tt> if the resource cannot be found
	 */
	public static String getString(String bundleKey, String key) {
	    // A null bundleKey means the default bundle. An unknown key, or no default, yields the key
	    // itself.
	    ResourceBundle bundle;

	    if ( bundleKey == null)
			bundle = defaultBundle;
	    else
			bundle = getResourceBundle(bundleKey);

	    if (bundle != null) {
	    	try {
	    		return bundle.getString(key);
	    	}
	    	catch(Exception e)
	    	{
	    		// A missing resource, a null key or a non-string value all return the key, so a
	    		// lookup never throws.
	    		return key;
	    	}
	    }

	    return key;
	}

	/**
	 * Returns the string resource identified by <tt>key</tt> from the default ResourceBundle.
	 *
	 * @param key the key of the string resource to be retrieved
	 * @return the string resource retrieved from the default ResourceBundle, or <tt>key</tt>
	 * if the resource cannot be found or no default bundle has been specified
	 */
	public static String getString(String key)
	{
		if (defaultBundle != null) {
			try {
				return defaultBundle.getString(key);
			}
			catch(Exception e)
			{
				return key;
			}
		}

		return key;
	}

	/**
	 * Retrieves the string resource named by <tt>key</tt> from the ResourceBundle with the
	 * key <tt>bundleKey</tt>, applies a {@link java.text.MessageFormat} with the arguments
	 * <tt>args</tt> and returns the formated string.
	 * 
	 * @param bundleKey the key of the ResourceBundle to be used
	 * @param key the key of the string resource to be retrieved
	 * @param args the arguments to be applied to format the retrieved string resource
	 * @return the formated string
	 * @see java.text.MessageFormat
	 */
	public static String getFormattedString(String bundleKey, String key, String[] args) {
	    ResourceBundle bundle;

	    if(bundleKey == null)
			bundle = defaultBundle;
	    else
			bundle = getResourceBundle(bundleKey);

	    if (bundle != null)
	    {
	    	try {
		        // With null args the resource is returned unformatted, so MessageFormat quoting is
		        // not applied.
		        if(args == null)
		        	return bundle.getString(key);
		        else
		        	return MessageFormat.format(bundle.getString(key),(Object[]) args);
	    	}
	    	catch(Exception e)
	    	{
	    		// Errors in the pattern or a missing resource both return the key unformatted.
	    		return key;
	    	}
	    }

	    return key;
	}
}
