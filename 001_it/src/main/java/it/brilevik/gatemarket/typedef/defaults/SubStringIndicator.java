/*
 * String type named "Graphic Indicator" that maps values to icons read from the properties file at
 * configPath. The first constructor call loads the static icon map, later instances reuse it, and
 * getIcon is a plain lookup by value.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.util.ResourceLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SubStringIndicator extends TypeString {


    /**
     * Each key in this properties file is an indicator code, and each value is the image resource
     * for that code.
     */
    protected static String configPath = "etc/client/typeindicator.config";

    protected static Map icons;


    public SubStringIndicator() {
        this( Integer.valueOf(-1), Integer.valueOf(-1) );
    }


    public SubStringIndicator(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Graphic Indicator";
        //
        if ( icons== null ) {
            loadIcons();
        }
        triggerEvents.clear();
        refreshEvent = null;
    }


    @Override
    public Icon getIcon(Object key) {
        return (Icon) icons.get(key);
    }


    protected void loadIcons() {
        icons = new HashMap();
        //
        Properties typeProps = ResourceLoader.loadProperties(configPath);
        if ( typeProps!=null ) {
            //
            Set codes = typeProps.entrySet();
            for ( Iterator it=codes.iterator(); it.hasNext(); ) {
                Map.Entry me = (Map.Entry) it.next();
                Object code = me.getKey();
                // Values are trimmed so trailing spaces in the file don't break the resource
                // lookup; keys are kept exactly as read.
                String resourcePath = ((String) me.getValue()).trim();
                icons.put(
                    code,
                    new ImageIcon(ResourceLoader.getResource(resourcePath))
                );
            }
        } else {
            // Resetting to null makes the next constructor call try the load again rather than
            // keep an empty map.
            icons = null;
            throw new RuntimeException(
                "Unable to load indicator icons by "
                +configPath+": properties=null"
            );
        }
    }


}
