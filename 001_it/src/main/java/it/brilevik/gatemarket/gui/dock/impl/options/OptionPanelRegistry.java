/*
 * Caches one OptionPanel per class name. On the first request the panel is created through its
 * no-argument constructor, and later requests reuse that instance.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import java.util.HashMap;
import java.util.Map;

public class OptionPanelRegistry {
	private static Map panelCache = new HashMap();
	
	public static OptionPanel getPanel(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException{
		OptionPanel res = (OptionPanel)panelCache.get(className);
		if(res == null){
			res = (OptionPanel) Class.forName(className).newInstance();
			panelCache.put(className, res);
		}
		return res;
	}

}
