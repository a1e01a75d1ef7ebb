package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.util.List;

import javax.swing.JFrame;

/**
 * What a trading tool offers its windows and data components: its markets and users, the rights
 * it has on a market, and the order and trade windows it opens from a table's rows.
 */
public interface ToolFeature extends ToolReference {

	ToolReference getToolReference();

	List getMarketRows();

	List getMarketList();

	List getUsersInScope();

	boolean checkTradingPermission(String market, String tradeType);

	/** A data component that has done its work leaves the tool. */
	void accept(DataComponent referer);

	void openOrderRow(SplitTable table, KeyedTableModel model, JFrame toParent);

	void openOrderRows(SplitTable table, KeyedTableModel model, JFrame toParent, boolean all);

	void openTradeRow(SplitTable table, KeyedTableModel model, JFrame toParent);
}
