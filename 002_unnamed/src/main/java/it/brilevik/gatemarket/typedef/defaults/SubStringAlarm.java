/*
 * String type for alarm cells that shows an icon instead of text: toDisplayString yields null and
 * getIcon maps the cell value to an image. The icon map and EmptyStringFormat are static and
 * filled by the first constructor, through loadIcons and addIconEntries, so later instances reuse
 * them.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.EmptyStringFormat;
import unnamed.ResourceLoader;

/**
 * Sub-type which shows an icon for each alarm value
 *
 */
public class SubStringAlarm extends TypeString {

	static public EmptyStringFormat alarmFormatter;
	static protected Map icons;
	
  	public SubStringAlarm() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringAlarm(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);        
        name = "Alarm";
        if (icons == null){
        	if (alarmFormatter == null){
        		alarmFormatter = new EmptyStringFormat();
        	}
        	loadIcons();
        }
    }

    @Override
    public Format getFormat(){
        return alarmFormatter;
    }

    @Override
    public String toDisplayString(Object toDisplay) {
    	// Return null in all cases
        return null;
    }

    /**
     * Needs an instance to have been built first so icons exists; any value without an entry, such
     * as a key other than "0", "10" or "20", returns null.
     */
    public Icon getIcon(Object toDisplay) {
        return (Icon) icons.get(toDisplay);
    }

    protected void loadIcons() {
        icons = new HashMap();
        List keys = new ArrayList(10);
        List rsrcs = new ArrayList(10);

        // Add all keys known at compile time
        addIconEntries(keys, rsrcs);

        // Bind to the resources
        for (int i=0; i<keys.size(); i++){
            icons.put(keys.get(i), new ImageIcon(ResourceLoader.findURL((String) rsrcs.get(i))));
        }
        keys = null;
        rsrcs = null;

    }

    /**
     * Keys and resource paths go into parallel lists at matching positions; loadIcons pairs them
     * by index, so an override must add to both in step.
     */
    protected void addIconEntries(List toKeys, List toRsrcs){

        toKeys.add("0");
        toRsrcs.add("res/stgy/ballgreen.gif");

        toKeys.add("10");
        toRsrcs.add("res/stgy/ballyellow.gif");

        toKeys.add("20");
        toRsrcs.add("res/stgy/ballred.gif");
    }

}
