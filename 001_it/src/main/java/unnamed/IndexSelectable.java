/*
 * A tool listener that can also be told to select an entry by index.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolListener;

public interface IndexSelectable extends ToolListener {

	public void selectIndex(int idx);
}
