package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Messages2 keeps one shared bundle; load replaces it for every caller.
 */
public class Messages2 {

    public static ResourceBundle bundle;

	public static void load(final String resource, Locale locale) {
        bundle = ResourceBundle.getBundle(resource, locale);
    }

	/**
	 * Any failure falls back to the key itself, including a bundle that has not been loaded yet.
	 */
	public static String translate(final String key) {

	    try {
	        return bundle.getString(key);
	    } catch (Exception e) {
	        return key;
	    }
	}

	/**
	 * The text of the key is a message pattern; args fill its placeholders.
	 */
	public static String format(final String key, final String[] args) {
	    return MessageFormat.format(translate(key), (Object[]) args);
	}
}
