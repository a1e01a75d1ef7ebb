/*
 * Colors table rows by notification type. At class load it reads every Notify from NotifyRegistry
 * and maps its notify class to its name; each cell looks up the row's value under colorKey in that
 * map and, on a match, takes background and foreground from the table's color properties under the
 * name and the prefixed name. Rows without a match keep the base renderer's colors.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.monitor.notifications.Notify;
import it.brilevik.gatemarket.clearing.tools.monitor.notifications.NotifyRegistry;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

public class NotifyCellRenderer extends BaseCellRenderer {

	public final static Map customColors;
	public final static Map notifyLabel;

	static {
		// customColors publishes the same per-notify colors under "Background" (keyed by name) and
		// "Foreground" (keyed by FOREGROUND_KEY_PREFIX plus name); a later notify with the same
		// name or class overwrites the earlier one.
		List<Notify> notifiesList = NotifyRegistry.getNotifies();
		customColors = new HashMap();
		notifyLabel = new HashMap();
		Map<String, Color> bgMap = new HashMap<String, Color>();// it contains fixed custom color categories and specific colors
		Map<String, Color> fgMap = new HashMap<String, Color>();// it contains fixed custom color categories and specific colors
		for (Notify n : notifiesList){
			bgMap.put(n.getName(), n.getBgColor());
			fgMap.put(ClearingConstants.FOREGROUND_KEY_PREFIX  + n.getName(), n.getFgColor());
			notifyLabel.put(n.getNotifyClass(), n.getName());
		}
		customColors.put("Background", bgMap);
		customColors.put("Foreground", fgMap);
	}

	public NotifyCellRenderer(String colorKey) {
		super();
		this.colorKey = colorKey;
	}
	/**
	 * Name of the row field whose value is matched against notify classes.
	 */
	private final String colorKey;

	@Override
	protected Color getBackground(Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column,
			GTable table,
			TableRenderContext formatSettings,
			RowController3 columnModel,
			Object rowValue,
			String columnKey,
			Component comp)
	{	
	    KeyedTableModel adaptedModel = ((KeyedTableModel) table.getModel());
	    Object rowKey = adaptedModel.getRow(rowValue).get(colorKey);
		// The row value must be a String or null, or the cast throws; null or an unknown class
		// gives no name.
		String customColor = (String) notifyLabel.get((String)rowKey);
		if (customColor != null && !customColor.isEmpty())
			return (Color)formatSettings.getColorProperties().get(customColor);
		else return super.getBackground(value, isSelected, hasFocus, row, column, table, formatSettings, columnModel, rowValue, columnKey, comp);
	}
	
	@Override
	protected Color getForeground(Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column,
			GTable table,
			TableRenderContext formatSettings,
			RowController3 columnModel,
			Object rowValue,
			String columnKey,
			Component comp) 
	{
	    KeyedTableModel adaptedModel = ((KeyedTableModel) table.getModel());
	    Object rowKey = adaptedModel.getRow(rowValue).get(colorKey);
		String customColor = (String) notifyLabel.get((String)rowKey);
		if (customColor == null || customColor.isEmpty())
			return super.getForeground(value, isSelected, hasFocus, row, column, table, formatSettings, columnModel, rowValue, columnKey, comp);
		// Example: a row whose field maps to name N gets the color stored under
		// FOREGROUND_KEY_PREFIX followed by N.
		return (Color)formatSettings.getColorProperties().get(ClearingConstants.FOREGROUND_KEY_PREFIX  + customColor);
	}	
	
}
