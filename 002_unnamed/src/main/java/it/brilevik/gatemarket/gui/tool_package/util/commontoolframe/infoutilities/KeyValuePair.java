/*
 * A pair of strings with no setters, which InfoUtilities stores per id in its pair registry;
 * either part may be null.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities;

public class KeyValuePair {

    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        super();
        this.value = value;
        this.key = key;
    }

    public String getValue() {
        return value;
    }
    public String getKey(){
        return key;
    }
}
