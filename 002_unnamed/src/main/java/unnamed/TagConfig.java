/*
 * Loads the packed-format tag characters from configuration once, at class initialization; TagSpec
 * copies them into its constants.
 */
package unnamed;

import java.util.StringTokenizer;

public class TagConfig {
    
    static {
        // The fields set here are declared below this block and must keep no initializer, or it
        // would run afterwards and overwrite the loaded value.
        ConfigProperties cp = Config.getProperties();
        String buf = cp.getProperty("trsp.tag.nullobj");
        if (buf != null && buf.length() != 0) {
            nullTag = (char)Byte.parseByte(buf);
        }
        buf = cp.getProperty("trsp.tag.separators");
        if (buf != null && buf.length() != 0) {
            // Semicolon-separated decimal bytes, e.g. "10;13" gives {10, 13}. A token outside
            // -128..127 fails class initialization. Without the property separators stays null.
            StringTokenizer st = new StringTokenizer(buf, ";");
            int nums = st.countTokens();
            separators = new char[nums];
            int i = -1;
            while (st.hasMoreElements()) {
                String cv = st.nextToken().trim();
                TagConfig.separators[++i] = (char)Byte.parseByte(cv);
            }
        }
    }
    
    /** Null tag. */
    public static char nullTag;
    
    /** TRUE tag. */
    public static char trueTag = '1';
    
    /** FALSE tag. */
    public static char falseTag = '0';
    
    /** Separators. */
    public static char[] separators;
}
