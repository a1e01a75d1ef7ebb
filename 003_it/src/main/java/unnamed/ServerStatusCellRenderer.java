/*
 * Renders server status tables. In the Status column it shows a colored ball icon chosen by the
 * cell's status text, and grid-selected cells get a raised bevel border. Every other case goes to
 * the base color renderer. The icon map is filled once when the class loads and is shared by all
 * instances.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.util.GuiResources;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

public class ServerStatusCellRenderer extends ColorCellRendererBase {
		
	private static Map icons = new HashMap();

	static {
		// Down, Server unreachable and Crash all share the red icon, which is loaded last.
		ImageIcon resp = GuiResources.loadIcon("res/24x24/shadow/bullet_ball_glass_blue.png");
		icons.put("Ready", resp);
		resp = GuiResources.loadIcon("res/24x24/shadow/bullet_ball_glass_green.png");
		icons.put("Active", resp);
		resp = GuiResources.loadIcon("res/24x24/shadow/bullet_ball_glass_yellow.png");
		icons.put("Warning", resp);
		resp = GuiResources.loadIcon("res/24x24/shadow/bullet_ball_glass_red.png");
		icons.put("Down", resp);
		icons.put("Server unreachable", resp);
		icons.put("Crash", resp);
		
	}

	
	public ServerStatusCellRenderer() {
		super();
	}
	
	@Override
	public Border getBorder(
			java.lang.Object o,
			boolean isSelected,
			boolean isGridSelected,
			int rowIndex,
			int columnIndex,
			GTable table, TableRenderContext cellStyles,
			RowController3 rowValues,
			java.lang.Object rowKey,
			String columnId,
			Component component) {
		// Grid selection takes precedence over the base border, whatever isSelected says.
		if (isGridSelected)
			return BorderFactory.createRaisedBevelBorder();
		else {
				return super.getBorder(o, isSelected, isGridSelected, rowIndex, columnIndex, table, cellStyles, rowValues, rowKey, columnId, component);
		}
	}
	
	@Override
	public Icon provideIcon(java.lang.Object o, boolean isSelected, boolean isGridSelected, int rowIndex, int columnIndex,
			GTable table, TableRenderContext cellStyles, RowController3 rowValues,
			java.lang.Object rowKey, String columnId, Component component) {

		Icon res = null;

		// The cell value itself is the map key, so a status text outside the six keys, such as
		// Idle, gives a null icon instead of the base renderer's icon.
		if ("Status".equals(columnId)) {
			// it's a server status string equal to the icon key map!
			res = (Icon) icons.get(o);
			
		} else {
			// apply classical coloring policy - default behaviour
			res = super.provideIcon(o, isSelected, isGridSelected, rowIndex,
					columnIndex, table, cellStyles, rowValues, rowKey,
					columnId, component);
		}

		return res;
	}
	
}
