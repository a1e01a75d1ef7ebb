/*
 * Runnable that marks the given rows as done in the market makers control table: each row gets a
 * green background and its status message cleared. A table error stops the loop and is printed, so
 * the rows after the failing one keep their old state.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

class ClearRowStatusTask implements Runnable
{

	final List rows;  final MarketMakersControlPanel panel;
	
	ClearRowStatusTask(MarketMakersControlPanel panel, List rows)
	{
		this.panel = panel;
		this.rows = rows;
	}

	@Override
	public void run()
	{
		try
		{
			KeyedTableModel model = (KeyedTableModel)panel.table.getModel();
			// Every element of rows must be a MarketMakerRow; another type makes the cast throw
			// ClassCastException, which the catch does not handle.
			MarketMakerRow key;
			for(Iterator it = rows.iterator(); it.hasNext(); )
			{
				key = (MarketMakerRow) it.next();
				panel.table.setRowBackgroundColor(key, Color.GREEN);
				model.setValueAt(null, key, BitopToolConstants.STATUS_MESSAGE);
			}

		}
		catch(TableException ex)
		{
			ex.printStackTrace();
		}		
	}
}
