/*
 * A Swing file-chooser filter that accepts files whose names end with any entry of a
 * comma-separated list, and optionally every directory. The constructor splits the list once and
 * builds the description from the given text, the xorString separators around the entries and a
 * closing parenthesis. accept then checks each name against the stored entries.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionListFileFilter extends FileFilter {
    private boolean acceptDirectories;
    private String[] extensions;
    private String description;

    public ExtensionListFileFilter(String description, String extensions, boolean acceptDirectories) {
        // Entries are not trimmed, so a space after a comma becomes part of that suffix. An empty
        // list yields one empty entry, and every name ends with it.
        this.extensions = extensions.split(",");
        this.acceptDirectories = acceptDirectories;
        StringBuffer desc = new StringBuffer(description);
        desc = desc.append(xorString(""));
        for (int i = 0; i < (this.extensions.length - 1); i++) {
            desc = desc.append(this.extensions[i]);
            desc = desc.append(xorString(""));
        }
        desc = desc.append(this.extensions[this.extensions.length - 1]);
        desc = desc.append(")");
        this.description = desc.toString();
    }

    /**
     * Directories are accepted by default.
     */
    public ExtensionListFileFilter(String description, String extensions) {
        this(description, extensions, true);
    }

    public boolean accept(File f) {
        // When acceptDirectories is false, a directory falls through to the same suffix check as a
        // file.
        if (f.isDirectory() && acceptDirectories) {
            return true;
        }

        String name = f.getName();
        for (int i = 0; i < extensions.length; i++) {
            // Case-sensitive suffix match with no dot added, so the entry txt also matches a file
            // named mytxt.
            if (name.endsWith(extensions[i])) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }

    // Decodes a string obfuscated with a repeating five-value XOR key
    private static String xorString(String codeStr) {
        char[] code = codeStr.toCharArray();
        int shift;
        int size = code.length;
        for (int i = 0; i < size; i++) {
            // The key is picked by position modulo 5; the output has the same length as the input,
            // and applying the method twice restores it.
            switch( i % 5 ) {
            case 0:
                shift = 18;
                break;
            case 1:
                shift = 94;
                break;
            case 2:
                shift = 120;
                break;
            case 3:
                shift = 65;
                break;
            default:
                shift = 63;
            }
            code[i] = (char)( code[i] ^ shift );
        }
        return new String(code);
    }

}
