package it.brilevik.trsp.pack.dyntag;

import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspPropertiesManager;

import java.util.StringTokenizer;

/**
 * Class collecting all the tags that identify particular data inside a packed (string) pojo 
 */
public class Tags {

    /**
     * No default is assigned: it stays at the char value 0 unless trsp.tag.nullobj is configured.
     */
    public static char NULL_OBJ;
    public static char BOOLEAN_TRUE  = '1';
    public static char BOOLEAN_FALSE = '0';
    /** Tags used for separating fields at packing/unpacking time.
     * Note: the same tag is used (for consistency of code) also before and after
     * repeating fields (the number of separators collapse to the same information)
     */
    public static char[] FIELD_SEPARATORS;
    
    static {// read user defined tags
        
        // Runs once, when the class is initialized. Any values the properties hold later do not
        // reach these fields.
        final TrspProperties properties = TrspPropertiesManager.getRuntimeTrspProperties(); 
        final String strNullObj =  properties.getProperty("trsp.tag.nullobj");
        if(strNullObj != null && strNullObj.length() != 0) {
            // Byte.parseByte limits configured values to -128..127, and a negative byte widens to
            // a char above 0xFF00. A non-numeric value throws, which fails initialization of this
            // class.
            NULL_OBJ =(char) Byte.parseByte(strNullObj);
        }
        
        String userTags = properties.getProperty("trsp.tag.separators");
        if(userTags != null && userTags.length() != 0) {
            
            // Separators are semicolon-separated decimal byte values, trimmed before parsing.
            // Their order gives their index by nesting level.
            StringTokenizer tokenizer = new StringTokenizer(userTags, ";");
            // If the property is absent or empty, this array is never allocated and stays null.
            FIELD_SEPARATORS = new char[tokenizer.countTokens()];
            int index = -1;
            String token; 
            while(tokenizer.hasMoreElements()) {
                token = tokenizer.nextToken().trim();
                index++;
                FIELD_SEPARATORS[index] = (char) Byte.parseByte(token);
            }
        }
    }

}
