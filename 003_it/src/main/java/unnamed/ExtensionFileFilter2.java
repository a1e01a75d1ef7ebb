/*
 * A Swing file filter that accepts files by extension, plus static helpers that build such a
 * filter, show an open or save dialog with it and return the chosen absolute path. Extensions are
 * kept in a table that maps each one to its ignore-case flag. A wildcard entry switches on
 * accept-all. accept checks directories first, then accept-all, then the file's extension.
 */
package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter2 extends FileFilter {

    public static final int LOAD = 0, SAVE = 1;

    private String description;
    /**
     * Maps each added extension (lowercased when case is ignored) to its ignoreCase flag, which
     * accept reads back as a Boolean.
     */
    private Hashtable extensions = new Hashtable();
    private boolean acceptDirectories;
    private boolean acceptAll = false;

    public ExtensionFileFilter2(boolean acceptDirectories) {
        this.acceptDirectories = acceptDirectories;
    }

    public ExtensionFileFilter2() {
        // The default accepts directories, so the chooser still lists folders.
        this(true);
    }

    public static String chooseFile(String path, String description,
            String ext) {
        return showFileChooser(path, description,
                new String[] { ext }, LOAD);
    }

    public static String showFileChooser(String path, String description,
            String ext, int what) {
        return showFileChooser(path, description,
                new String[] { ext }, what);
    }

    public static String showFileChooser(String path, String description,
            String[] ext) {
        return showFileChooser(path, description, ext, LOAD);
    }

    /**
     * Every overload ends here; each extension is added case-insensitively, and a what of SAVE
     * picks the save dialog while any other value picks the open dialog.
     */
    public static String showFileChooser(String path, String description,
            String[] ext, int what) {
        ExtensionFileFilter2 filter = new ExtensionFileFilter2();
        filter.setDescription(description);
        for (int i = 0; i < ext.length; ++i) {
            filter.addExtension(ext[i], true);
        }
        JFileChooser jfc = new JFileChooser(path);
        jfc.setFileFilter(filter);
        int r = (what == SAVE) ? jfc.showSaveDialog(null) : jfc
                .showOpenDialog(null);
        if (r == JFileChooser.APPROVE_OPTION)
            return (jfc.getSelectedFile().getAbsolutePath());
        // Cancel, close and error all reach this message and return null, so callers must handle
        // null.
        JOptionPane.showMessageDialog(null, "No file selected.");
        return (null);
    }

    public void addExtension(String extension, boolean ignoreCase) {
        if (ignoreCase) {
            extension = extension.toLowerCase();
        }
        // Duplicates are ignored, so the first ignoreCase flag recorded for an extension stays.
        if (!extensions.containsKey(extension)) {
            extensions.put(extension, ignoreCase);
            // Only these three exact spellings turn on accept-all, compared after the optional
            // lowercasing.
            if (extension.equals("*") || extension.equals("*.*")
                    || extension.equals(".*"))
                acceptAll = true;
        }
    }

    /**
     * Return true if this file should be shown in the directory pane, false if
     * it shouldn't. Files without an extension are rejected.
     */
    @Override
    public boolean accept(File f) {
        if (f.isDirectory())
            return acceptDirectories;
        else if (acceptAll)
            return true;
        String file_name = f.getName();
        int i = file_name.lastIndexOf('.');
        // For example "README" and "notes." count as having no extension, while "a.TXT" yields
        // "TXT".
        if (i == -1 || i == file_name.length() - 1)
            return false; // No extension
        String file_ext = file_name.substring(i + 1);
        // An exact match succeeds here, which covers lowercase names against lowercased entries
        // and case-sensitive entries.
        if (extensions.containsKey(file_ext))
            return true; // Matches a correct extension
        Enumeration enumeration = extensions.keys();
        Boolean accept;
        String ext;
        // Case fallback: an entry added with ignoreCase true, stored as "txt", matches "TXT";
        // entries stored with false only ever match at the exact check above.
        while (enumeration.hasMoreElements()) {
            ext = (String) enumeration.nextElement();
            accept = (Boolean) extensions.get(ext);
            if (accept != null && accept.equals(Boolean.TRUE)
                    && ext.equalsIgnoreCase(file_ext))
                return true;
        }
        return false; // Unknown extension
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

}
