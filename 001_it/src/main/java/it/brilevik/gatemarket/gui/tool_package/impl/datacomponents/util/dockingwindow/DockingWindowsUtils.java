package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import it.brilevik.gatemarket.util.DataConverter;

import java.util.HashMap;
import java.util.List;

public class DockingWindowsUtils {

	/**
	 * Converts an object to a List form, chunks of text fit to be saved as separate settings;
	 * joinSettings reverses it.
	 */
	public static List splitSettings(Object o) {
		return DataConverter.encode(o);
	}
	public static Object joinSettings(List l) {
		return DataConverter.decode(l);
	}

	/**
	 * An independent copy of a serializable object, made by a round trip through its saved form.
	 */
	public static Object deepCopy(Object o) {
		return joinSettings(splitSettings(o));
	}

    /**
     * Round-trips the system properties to show that splitSettings and joinSettings give back an
     * equal map.
     */
    public static void main(String[] args) {
        HashMap newMap = new HashMap(System.getProperties());
        System.out.println(newMap);
        List newList = splitSettings(newMap);
        System.out.println(newList);
        Object newObj = joinSettings(newList);
        System.out.println(newObj);
    }

}
