/*
 * Holds one configured notification type: its class names, display name, colours, a
 * default-enabled flag, comma-separated field and value lists used for matching, and a description
 * template with #Name# placeholders. Setting a non-empty description scans it once and caches its
 * placeholders by name. fillDescription later substitutes values from a map into a copy of that
 * template.
 */
package it.brilevik.gatemarket.clearing.tools.monitor.notifications;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Notify {
    private static final String SEPARATOR = ",";
    private String className;
    private String notifyClass;
    private String name;
    private String description;
    private Color bgColor;
    private Color fgColor;
    /**
     * Lazily built cache from placeholder name to its full token, e.g. "Volume" -> "#Volume#";
     * once built it is never rebuilt, even if the description is set again.
     */
    private Map placeholders = null;
    private boolean defaultEnabled;
    private String[] fields;
    private String[] values;

    public Notify() {
    }

    public Notify(String p_className, String p_notifyClass, String p_name,
                  String p_description, String p_defaultEnabled,
                  String p_fields, String p_values) {
        this.className = p_className;
        this.notifyClass = p_notifyClass;
        this.name = p_name;
        // Only the exact lower-case string "yes" enables the notify; null, empty, "YES" or "true"
        // leave it disabled.
        this.defaultEnabled =
                (p_defaultEnabled != null && !p_defaultEnabled.isEmpty())
                        && p_defaultEnabled.equals("yes");
        setFields(p_fields);
        setValues(p_values);
        setDescription(p_description);
    }

    /**
     * Demonstration that prints each #word# token in a sample text, e.g. "Group: MarketId ->
     * #MarketId#".
     */
    public static void main(String[] args) {
        String value =
            "New rectification for position [#MarketId#, #AccountType#, #AbiCode#, #ISINCode#, #SubAccount#]: #OpResult# #Volume#";
        Pattern p = Pattern.compile("#(\\w+)#");
        Matcher m = p.matcher(value);
        while(m.find()) {
            System.out.println("Group: " + m.group(1) + " -> " + m.group());
        }
    }




    public void setFields(String s) {
        if (s != null && !s.isEmpty()) {
            // Splits on commas with no trimming, so "a, b" gives "a" and " b"; a null or empty
            // argument leaves the previous array unchanged.
            this.fields = s.split(SEPARATOR);
        }
    }

    public void setValues(String s) {
        if (s != null && !s.isEmpty()) {
            this.values = s.split(SEPARATOR);
        }
    }

    public Map getPlaceholders() {
        if (placeholders == null) {
            placeholders = new HashMap();
            Pattern p = Pattern.compile("#(\\w+)#");
            // Each match stores group 1 as key and the whole token as value, so a repeated
            // placeholder just rewrites the same entry; \w excludes spaces, so "#Op Result#" is
            // not taken.
            Matcher m = p.matcher(description);
            while(m.find()) {
                placeholders.put(m.group(1), m.group());
            }
        }
        return placeholders;
    }

    /**
     * Works on a copy of the description: each cached placeholder is replaced by the map value of
     * the same name, so template "Qty #Volume#" with map {Volume=10} gives "Qty 10". The
     * placeholder cache must already exist, which setDescription ensures for a non-empty
     * description.
     */
    public String fillDescription(Map map) {
        Set keys = placeholders.keySet();
        String desc = this.description;
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            String key = (String)iter.next();
            String ph = (String)placeholders.get(key);
            String value = (String)map.get(key);
            // A missing or empty value shows as "N.A." instead of leaving the raw #token# in the
            // text.
            if (value == null || value.isEmpty()) {
                value = "N.A.";
            }
            desc = desc.replace(ph, value);
        }
        return desc;
    }

    public String[] getFields() {
        return fields;
    }

    public String[] getValues() {
        return values;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getNotifyClass() {
        return notifyClass;
    }

    public void setNotifyClass(String notifyClass) {
        this.notifyClass = notifyClass;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        // Null or empty descriptions skip the scan because the matcher needs text to read.
        if (description != null && !description.isEmpty()) {
            getPlaceholders();
        }
    }

    public boolean isDefaultEnabled() {
        return defaultEnabled;
    }

    public void setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
    }

    public Color getBgColor() {
        return bgColor;
    }

    public Color getFgColor() {
        return fgColor;
    }

    public void setBgColor(String dummyBgColor) {
        // Expects "r,g,b" such as "255,0,0"; spaces or fewer than three parts make parsing fail,
        // and java.awt.Color rejects components outside 0-255.
        String[] split = dummyBgColor.split(",");
        int r = Integer.parseInt(split[0]);
        int g = Integer.parseInt(split[1]);
        int b = Integer.parseInt(split[2]);
        this.bgColor = new Color(r, g, b);
    }

    public void setFgColor(String dummyFgColor) {
        String[] split = dummyFgColor.split(",");
        int r = Integer.parseInt(split[0]);
        int g = Integer.parseInt(split[1]);
        int b = Integer.parseInt(split[2]);
        this.fgColor = new Color(r, g, b);
    }
}
