/*
 * Handles an action by reading the positions panel's selected table row and dispatching an
 * ADD_POSITION_TO_PORTFOLIO broker message on the event bus that carries that row's HiddenKey
 * value.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

class AddToPortfolioAction implements ActionListener
{

	final PositionsPanel	panel;

	AddToPortfolioAction(PositionsPanel portfolioview)
	{
		super();
		panel = portfolioview;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		int selectedRow = panel.myGTable.getSelectedRow();
		KeyedTableModel curModel = panel.myGTable.getModel();
		// The view row index is mapped to a model row first, so a sorted or filtered table still
		// yields the record the user selected.
		Map selectedRowMap = curModel.getRow(panel.myGTable.getRowController().toModelRow(selectedRow));
		BrokerMessage msg = new BrokerMessage("ADD_POSITION_TO_PORTFOLIO");
		msg.put("ADD_POSITION_TO_PORTFOLIO", selectedRowMap.get("HiddenKey"));
		EventBus.dispatch(msg);
	}
}
