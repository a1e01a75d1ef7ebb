package unnamed;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ListCellRenderer;

/**
 * The list cell renderer the choice combo boxes share: one renderer that shows each item's text.
 */
final class RendererFactory {

	private static ListCellRenderer renderer;

	private RendererFactory() {
	}

	static synchronized ListCellRenderer getRenderer() {
		if (renderer == null) {
			renderer = new DefaultListCellRenderer();
		}
		return renderer;
	}
}
