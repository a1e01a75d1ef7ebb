/*
 * Integer codes for field value types, with TYPE_NAMES mapping a code to its display name.
 */
package unnamed;

public class FieldTypes {
    public static final int TYPE_STRING = 1;
    public static final int TYPE_INTEGER = 2;
    public static final int TYPE_LONG = 3;
    public static final int TYPE_DOUBLE = 4;
    public static final int TYPE_DECIMAL = 4;
    
    /**
     * Sized so that codes 1 to 4 index it directly; slot 0 stays null.
     */
    public static final String[] TYPE_NAMES = new String[5];
    
    static {
        TYPE_NAMES[TYPE_STRING] = "String";
        TYPE_NAMES[TYPE_INTEGER] = "Integer";
        TYPE_NAMES[TYPE_LONG] = "Long";
        TYPE_NAMES[TYPE_DOUBLE] = "Double";
    }
}
