package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter class that accepts directories and files with one of the registered extensions.
 */
public class ExtensionFileFilter extends FileFilter {

	private static String typeUnknownText = "Type Unknown";
	private static String hiddenFileText = "Hidden File";
	
	/**
	 * Keys are lower-case extensions; the value is only a marker, since only the presence of the
	 * key is checked.
	 */
	private Hashtable extensions = null;
	private String description = null;
	private String cachedDescription = null;
	private boolean extensionListInDescription = true;

	/**
	 * Class Constructor.
	 */
	public ExtensionFileFilter() {
		this.extensions = new Hashtable();
	}

	/**
	 * Class Constructor.
	 *
	 * @param extension The file extension.
	 */
	public ExtensionFileFilter(String extension) {
		this(extension, null);
	}

	/**
	 * Class Constructor.
	 *
	 * @param extension The file extension.
	 * @param description The filter description
	 */
	public ExtensionFileFilter(String extension, String description) {
		this();
		if (extension != null) {
			this.addExtension(extension);
		}

		if (description != null) {
			this.setDescription(description);
		}
	}

	/**
	 * Class Constructor.
	 *
	 * @param filters The array of extension filters.
	 */
	public ExtensionFileFilter(String[] filters) {
		this(filters, null);
	}

	/**
	 * Class Constructor.
	 *
	 * @param filterExt The file extensions.
	 * @param description The description used as filter label.
	 */
	public ExtensionFileFilter(String[] filterExt, String description) {
		this();

		// A null array throws here, unlike the single-extension constructor, which skips a null
		// extension.
		for (int i = 0; i < filterExt.length; i++) {
			this.addExtension(filterExt[i]);
		}

		if (description != null) {
			this.setDescription(description);
		}
	}

	
	/**
	 * This method accepts only the selected extension.
	 *
	 * @param f A file object.
	 *
	 * @return boolean
	 */
	@Override
	public boolean accept(File f) {
		if (f != null) {
			// Directories are always accepted so the chooser can still navigate into them.
			if (f.isDirectory()) {
				return true;
			}
			String extension = this.getExtension(f);
			if ((extension != null) && (this.extensions.get(getExtension(f)) != null)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Return the extension portion of the file's name.
	 *
	 * @param f The file to work with.
	 *
	 * @return String
	 */
	public String getExtension(File f) {
		if (f != null) {
			String filename = f.getName();
			int i = filename.lastIndexOf('.');
			// A leading dot or a trailing dot gives no extension. For example ".bashrc" gives
			// null, "a." gives null, and "A.TXT" gives "txt".
			if (i > 0 && i < filename.length() - 1) {
				return filename.substring(i + 1).toLowerCase();
			}
		}
		return null;
	}

	/**
	 * Add a filetype filter to the list.
	 *
	 * This method accepts only the passed extension.
	 *
	 * @param extension The type to be accepted.
	 */
	public void addExtension(String extension) {
		if (extensions == null) {
			extensions = new Hashtable(5);
		}
		// Adding an extension clears the cached description so it is rebuilt with the new list.
		extensions.put(extension.toLowerCase(), this);
		cachedDescription = null;
	}

	/**
	 * Return the filter description.
	 *
	 * @return String
	 */
	@Override
	public String getDescription() {
		if (cachedDescription == null) {
			if (description == null || isExtensionListInDescription()) {
				// This yields "Docs (.txt, .csv)", or "(.txt)" when there is no description.
				// Hashtable key order is not fixed, so the list order can vary.
				cachedDescription = (description == null ? "(" : description + " (");
				// build the description from the extension list
				Enumeration extensionsEnum = extensions.keys();
				if (extensionsEnum.hasMoreElements()) {
					// The enumeration is never null; with no extensions, the list is left
					// empty.
					cachedDescription += "." + (String) extensionsEnum.nextElement();
					while (extensionsEnum.hasMoreElements()) {
						cachedDescription += ", ." + (String) extensionsEnum.nextElement();
					}
				}
				cachedDescription += ")";
			} else {
				cachedDescription = description;
			}
		}
		return cachedDescription;
	}

	/**
	 * Set the filter description.
	 *
	 * @param description The description to be used as filter label.
	 */
	public void setDescription(String description) {
		this.description = description;
		cachedDescription = null;
	}

	/**
	 * Determine how the description is built.
	 *
	 * @param useExtensionsInDescription If true use the extensions list in description.
	 */
	public void setExtensionListInDescription(boolean useExtensionsInDescription) {
		extensionListInDescription = useExtensionsInDescription;
		cachedDescription = null;
	}

	/**
	 * Tell whether the extension list is shown in the description.
	 *
	 * @return Boolean value
	 */
	public boolean isExtensionListInDescription() {
		return extensionListInDescription;
	}
}
