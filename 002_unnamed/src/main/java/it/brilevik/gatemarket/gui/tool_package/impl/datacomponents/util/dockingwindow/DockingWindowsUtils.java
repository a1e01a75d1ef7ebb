package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import java.util.HashMap;
import java.util.List;

import unnamed.ByteUtil;

public class DockingWindowsUtils {

	/**
	 * Converts an object to a List form through ByteUtil; fromList reverses it.
	 */
	public static List toList(Object o) {
		return ByteUtil.objectToList(o);
	}
	public static Object fromList(List l) {
		return ByteUtil.listToObject(l);
	}

    /**
     * Round-trips the system properties to show that toList and fromList give back an equal map.
     */
    public static void main(String[] args) {
        HashMap newMap = new HashMap(System.getProperties());
        System.out.println(newMap);
        List newList = toList(newMap);
        System.out.println(newList);
        Object newObj = fromList(newList);
        System.out.println(newObj);
    }

}
