/*
 * An empty subclass that adds nothing to BaseCellRenderer2.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;

public class BaseTable2 extends BaseCellRenderer2
{
}
