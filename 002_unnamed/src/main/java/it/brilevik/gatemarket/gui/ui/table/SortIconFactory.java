package it.brilevik.gatemarket.gui.ui.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Factory con cache delle icone
 * 
 */
public class SortIconFactory {

	/**
	 * Icons are cached for the life of the application and are never evicted.
	 */
	private static final Map iconCache = new HashMap();

	/**
	 * Restituisce l'icona associata, creandola se non in cache
	 * @param position posizione
	 * @param tag etichetta
	 * @return l'icona
	 */
	public static final ImageIcon getIcon(int position, String tag) {
		// The key joins tag and position. For example, tag "asc" and position 2 give "asc_2", so
		// equal pairs share one icon.
		String name = tag + "_" + position;

		ImageIcon icon = null;

		if (!iconCache.containsKey(name)) {
			icon = new TextIcon(position, tag);
			iconCache.put(name, icon);
		} else {
			icon = (ImageIcon) iconCache.get(name);
		}

		return icon;
	}
}
