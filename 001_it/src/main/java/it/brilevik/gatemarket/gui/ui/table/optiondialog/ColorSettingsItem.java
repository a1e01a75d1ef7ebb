package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import unnamed.TextSettings;

/**
 * This controller provides list of colors and Sun color chooser.
 */
public class ColorSettingsItem extends it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel {

	protected ColorChooserPanel colorPanel;
	/**
	 * Last accepted colors; cancel rolls back to these and OK or Apply replaces them.
	 */
	private Map savedColors = new HashMap();
	/**
	 * Keys to titles for the rows the list shows; null until setObjects runs.
	 */
	private Map originalColors;

	public ColorSettingsItem(String name, TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
		super(name, table, containerSettings, textSettings);
	}
	
	protected void createColorPanel(ContainerSettings containerSettings, TextSettings textSettings) {
		if(colorPanel != null) return;
		colorPanel = new ColorChooserPanel(containerSettings, textSettings);
	}
	
	@Override
	public void preview() {
		// The properties are fetched twice here, unlike ok, which reads them once.
		previewValue(colorPanel.getColorProperties());
		applyColors(colorPanel.getColorProperties());
		super.preview();
	}
	
	@Override
	public void cancel() {
		// Reapplies the last accepted colors to the table and reloads the list so that unaccepted
		// edits are discarded.
		cancelValue(savedColors);
		applyColors(savedColors);
		colorPanel.loadColors(originalColors, savedColors);
		super.cancel();
	}

	@Override
	public void ok() {
		Map properties = colorPanel.getColorProperties();
		okValue(properties);
		applyColors(properties);
		// Copies the entries rather than keeping the map, so later edits in the panel do not
		// change the saved state.
		savedColors.clear();
		savedColors.putAll(properties);
		super.ok();
	}

	@Override
	public JPanel getPanel() {
		createColorPanel(containerSettings, textSettings);
		colorPanel.createColorChooser();
		return colorPanel;
	}

	@Override
	public void apply() {
		Map map = colorPanel.getColorProperties();
		applyValue(map);
		applyColors(map);
		savedColors.clear();
		savedColors.putAll(map);
		super.apply();
	}

	@Override
	public void setObjects(Object[] maps) {
		// maps[0] maps keys to column names and maps[1] holds all columns; keys whose column is
		// missing from maps[1] are dropped.
		Map colorMap = (Map) maps[0];
		Map allColumns = (Map) maps[1];
		Map filteredColorMap = new HashMap();
		for(Iterator i = colorMap.keySet().iterator(); i.hasNext(); ) {
			Object key = i.next();
			Object column = colorMap.get(key);
			Object tableColumn = allColumns.get(column);
			if(tableColumn == null) continue;
			filteredColorMap.put(key, column);
		}
		originalColors = filteredColorMap;
	}

	@Override
	public void setObject(Object o) {
		Map colors = (Map) o;
		// Merges only once setObjects has built the map; earlier calls are ignored.
		if(originalColors != null && colors != null) originalColors.putAll(colors);
	}

	protected void applyColors(Map colors) {
		String columnName;
		Color color;
		for(Iterator i = colors.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry) i.next();
			columnName = (String) entry.getKey();
			// Every value must be a Color or the cast fails.
			color = (Color) entry.getValue();
			table.setColorProperty(columnName, color);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if(colorPanel != null) colorPanel.destroy();
		if(savedColors != null) savedColors.clear();
	}

	@Override
	public void reload() {
		// The table's filters are treated as the current color map and become the rollback point
		// for cancel.
		Map filters = table.getColorProperties();
		savedColors.clear();
		savedColors.putAll(filters);
		colorPanel.loadColors(originalColors, filters);
	}
}
