/*
 * Edits the table's highlight colors through a ColorTabs panel. configure builds keyMap, from each
 * key to a property name, and savedColors, from property name to color. applyColors then passes
 * every mapped property and its color to table.setHighlightColor. savedColors is the point that
 * cancel returns to; configure sets it, and updateModel and saveSettings refresh it.
 */
package unnamed;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableEditorBase;

/**
 * Propone la selezione dei colori
*/
public class ColorRenderer extends TableEditorBase {
	private ColorTabs colorTabs;
	private Map savedColors = new HashMap();
	private Map keyMap;

	public ColorRenderer(String s, GTable table, ContainerSettings settings, TextSource textSettings) {
		super(s, table, settings, textSettings);

		colorTabs = new ColorTabs(settings, textSettings);
	}

	/**
	 * Delegatore della modifica sulla UI.
	 */
	@Override
	public void preview() {
		previewValue(colorTabs.getProperties());
		applyColors(colorTabs.getProperties());
	}

	/**
	 * Delegatore dell'annulla editing.
	 */
	@Override
	public void cancel() {
		// Pushes the last saved colors back to the value, the table and the panel, undoing any
		// preview made since the last configure, update or save.
		restoreValue(savedColors);
		applyColors(savedColors);
		colorTabs.setColors(keyMap, savedColors);
	}

	/**
	 * Delegatore dell'update sul modello. In questo caso salva i colori.
	 */
	@Override
	public void updateModel() {
		Map bbMap = colorTabs.getProperties();
		updateValue(bbMap);
		applyColors(bbMap);
		savedColors.clear();
		// Replaces the snapshot only after the table is updated, so a later cancel returns to
		// these colors.
		savedColors.putAll(bbMap);
	}

	@Override
	public JPanel getPanel() {
		return colorTabs;
	}

	/**
	 * Delegatore di salvataggio delle impostazioni.
	 */
	@Override
	public void saveSettings() {
		Map bbMap = colorTabs.getProperties();
		saveValue(bbMap);
		applyColors(bbMap);
		savedColors.clear();
		savedColors.putAll(bbMap);
	}

	@Override
	public void configure(Object[] os) {
		// os[0] maps each key to a property name and os[1] maps property names to colors. A key
		// whose property has no color in os[1] is dropped: {k: "p"} with {"p": RED} gives keyMap
		// {k: "p"} and savedColors {"p": RED}.
		Map memLang2ForegroundColors = (Map) os[0];
		Map selectedForegroundColors = (Map) os[1];

		Map guiLang2ForegroundColors = new HashMap();
		Map properties = new HashMap();

		// Aggiorna le nuove proprieta'
		Iterator itr = memLang2ForegroundColors.keySet().iterator();
		while (itr.hasNext()) {
			Object key = itr.next();
			Object memColor = memLang2ForegroundColors.get(key);
			Object selColor = selectedForegroundColors.get(memColor);
			if (selColor == null) {
				continue;
			}
			properties.put(key, memColor);
			guiLang2ForegroundColors.put(memColor, selColor);
		}
		keyMap = properties;

		savedColors.clear();
		savedColors.putAll(guiLang2ForegroundColors);
		colorTabs.setColors(properties, guiLang2ForegroundColors);
	}

	@Override
	public void setObject(Object o) {
		Map properties = (Map) o;
		colorTabs.setProperties(properties);
	}

	/**
	 * Applica i colori alla tabella per ogni proprieta' mappata.
	 */
	protected void applyColors(Map stateColorsMod) {
		// Before configure runs there is no key map and nothing is applied.
		if (keyMap == null)
			return;
		Iterator itr = keyMap.keySet().iterator();
		while (itr.hasNext()) {
			Object guiProperty = keyMap.get(itr.next());
			// A property missing from the given map is passed with a null color.
			table.setHighlightColor((String) guiProperty, (Color) stateColorsMod.get(guiProperty));
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (colorTabs != null)
			colorTabs.destroy();
		if (savedColors != null)
			savedColors.clear();
		if (keyMap != null)
			keyMap.clear();
	}
}
