package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;

/**
 * The renderer of the Excel listener's range tables (SelectionTable): the tables' base renderer.
 */
public final class CellRendererFactory {

	private CellRendererFactory() {
	}

	public static CellRenderer getDefaultRenderer() {
		return new BaseCellRenderer();
	}
}
