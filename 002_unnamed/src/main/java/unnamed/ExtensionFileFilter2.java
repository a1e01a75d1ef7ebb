package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * File filter that matches by extension, optionally case-insensitively, with a flag that accepts
 * every file.
 */
public class ExtensionFileFilter2 extends FileFilter {

    /** Parameter to pass into showFileDialog to indicate you want to load the file */
    public static final int LOAD = 0;
    /** Parameter to pass into showFileDialog to indicate you want to save the file */
    public static final int SAVE = 1;

    

    private String description;

    /**
     * Directories are accepted by default so that the user can navigate inside the chooser.
     */
    private boolean acceptDirectories;
    private Hashtable extensions;
    // Is the user allowed select by * ?
    private boolean acceptAll;

    /**
     * Constructor
     *
     * @param acceptDir  Specifies whether directories are accepted or not
     */
    public ExtensionFileFilter2(boolean acceptDir) {
        super();
        extensions = new Hashtable();
        acceptAll = false;
        this.acceptDirectories = acceptDir;

    }

    /**
     * Constructor - by default accept directories
     */
    public ExtensionFileFilter2() {
        this(true);
    }

    /**
     * Presents an "open file" dialog box to the user, filtered by the given extension.
     *
     * @param path       The directory the dialog starts in
     * @param typeName   A description, to show the user what they are looking for
     * @param extension  The only extension of files to filter on
     * @return           The filename to operate against if a file was chosen, or null if not.
     */
    public static String showSingleFileDialog(String path, String typeName, String extension) {
        return showFileDialog(path, typeName, new String[] {extension}, LOAD);
    }


    /**
     * A FileFilter type of method for presenting a filtered FileDialog to the user. Based
     * on the type given, either a "open file" or "save file" dialog box is shown, filtered
     * by the given extension
     *
     * @param path           The directory the dialog starts in
     * @param typeName       A description, to show the user what they are looking for
     * @param extension      The only extension of files to filter on
     * @param showType       A LOAD or SAVE type object for which sort of operation this is for
     * @return               The filename to operate against if a file was chosen, or null if not.
     */
    public static String showFileDialog(String path, String typeName, String extension, int showType) {
        return showFileDialog(path, typeName, new String[] {extension}, showType);
    }


    /**
     * Presents an "open file" dialog box to the user, filtered by the given extensions.
     *
     * @param path        The directory the dialog starts in
     * @param typeName    A description, to show the user what they are looking for
     * @param extensions  The list of extensions to filter on
     * @return           The filename to operate against if a file was chosen, or null if not.
     */
    public static String showFileDialog(String path, String typeName, String[] extensions) {
        return showFileDialog(path, typeName, extensions, LOAD);
    }

    /**
     * A FileFilter type of method for presenting a filtered FileDialog to the user. Based
     * on the type given, either a "open file" or "save file" dialog box is shown, filtered
     * by the given extensions
     *
     * @param path        The directory the dialog starts in
     * @param typeName    A description, to show the user what they are looking for
     * @param extensions  The list of extensions to filter on
     * @param showType   A LOAD or SAVE type object for which sort of operation this is for
     * @return           The filename to operate against if a file was chosen, or null if not.
     */
    public static String showFileDialog(String path, String typeName, String[] extensions, int showType) {

        ExtensionFileFilter2 filter = new ExtensionFileFilter2();
        filter.setDescription(typeName);
        for (int ii = 0; ii < extensions.length; ii++)
            filter.addExtension(extensions[ii],true);

        JFileChooser chooser = new JFileChooser(path);
        chooser.setFileFilter(filter);

        int result;
        if (showType == SAVE)
            result = chooser.showSaveDialog(null);
        else
            result = chooser.showOpenDialog(null);

        String retval;
        // Cancel and error both show a message and return null.
        if (result == JFileChooser.APPROVE_OPTION) { // file was chosen
            File file = chooser.getSelectedFile();
            retval = file.getAbsolutePath();
        }
        else {
            JOptionPane.showMessageDialog(null, "No file selected.");
            retval = null;
        }
        
        return retval;
    }

    /**
     * Add an extension to the filter
     *
     * @param extension  The extension to add to the filter
     */
    public void addExtension(String extension, boolean trasn) {
        if(trasn)
            extension = extension.toLowerCase();

        if (!extensions.containsKey(extension)) {
            extensions.put(extension, new Boolean(trasn));
            // If extension is a wildcard, set acceptAll to true
            if (extension.equals("*") || extension.equals("*.*") || extension.equals(".*")) {
                acceptAll = true;
            }
        }
    }

    /**
     * Checks to see if the file should be displayed in the chooser.
     *
     * @param fi         The File to check
     * @return             true if the filename ends with one of the given extensions
     */
    public boolean accept(File fi) {
        // Quick Checks
        if (fi.isDirectory()) return acceptDirectories;
        if (acceptAll) return true;

        // Get the extension of the file
        String fileName = fi.getName();
        int i = fileName.lastIndexOf('.');
        // Names with no dot, or ending in a dot, have no extension and are rejected.
        if (i == -1 || i == fileName.length()-1) return false;
        String fileExt = fileName.substring(i+1);

        // An exact key match is case-sensitive: a lower-cased entry matches only a lower-case file
        // extension.
        if(extensions.containsKey(fileExt)) return true;

        // Search through the list, looking for any extension in the hashlist
        Enumeration e = extensions.keys();
        // Only entries added with trasn true are compared ignoring case here.
        while( e.hasMoreElements() ) {
            String exs = (String) e.nextElement();
    		Boolean accept = (Boolean)extensions.get(exs);
            if(accept != null && accept.equals(Boolean.TRUE) && exs.equalsIgnoreCase(fileExt))
                return true;
        }
        
        return false;
    }


    /**
     * Sets the user defined description to use for the file filter
     *
     * @param desc  The user defined description
     */
    public void setDescription(String desc) {
        description = desc;
    }


    /**
     * Gets the user defined description for this filter
     *
     * @return  The user defined description
     */
    public String getDescription() {
            return description;
    }

}
