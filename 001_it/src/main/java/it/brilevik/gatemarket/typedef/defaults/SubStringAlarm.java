/*
 * String type named "Alarm" whose values map to icons: formatValue gives null for every value, and
 * getIcon looks the value up in a static map from level codes to images. The first constructor
 * call creates the shared formatter and loads the icons, and later instances reuse both. A
 * subclass can supply other code-to-image pairs by overriding fillIconEntries, but through the
 * constructor only the first load takes effect.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.EmptyStringFormatter;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SubStringAlarm extends TypeString {

    public final static String LOW_LEVEL    = "0";
    public final static String MEDIUM_LEVEL = "10";
    public final static String HIGH_LEVEL   = "20";

    public static EmptyStringFormatter alarmFormatter;

    protected static Map icons;


    public SubStringAlarm() {
        this( Integer.valueOf(-1), Integer.valueOf(-1) );
    }


    public SubStringAlarm(Integer minWidth, Integer maxWidth) {
        super( minWidth, maxWidth );
        name = "Alarm";
        //
        if (icons == null) {
            if ( alarmFormatter == null ) {
                alarmFormatter = new EmptyStringFormatter();
            }
            loadIcons();
        }
        //
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = null;
    }


    @Override
    public Format getFormatter() {
        return alarmFormatter;
    }


    public static Map getIcons() {
        return icons;
    }


    @Override
    public String formatValue(Object value) {
        return null;
    }


    @Override
    public Icon getIcon(Object value) {
        // A code with no entry, such as "5", gives null.
        return (Icon) icons.get(value);
    }


    protected void loadIcons() {
        icons = new HashMap();
        List codes  = new ArrayList(10);
        List images = new ArrayList(10);
        fillIconEntries(codes, images);
        // The two lists run in parallel: codes.get(i) is paired with images.get(i), so LOW_LEVEL
        // "0" gets the green ball image.
        for (int i=0; i<codes.size(); i++) {
            icons.put(
                codes.get(i),
                new ImageIcon( ResourceLoader.getResource((String) images.get(i)) )
            );
        }
        codes = null;
        images = null;
    }


    protected void fillIconEntries(List codes, List images) {
        codes.add(LOW_LEVEL);
        images.add("res/stgy/ballgreen.gif");
        codes.add(MEDIUM_LEVEL);
        images.add("res/stgy/ballyellow.gif");
        codes.add(HIGH_LEVEL);
        images.add("res/stgy/ballred.gif");
    }
}
