/*
 * Turns a double click on a table row into an onRowActivated call on the owning panel's listener,
 * passing the row object the model holds at the converted index.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowDoubleClickListener  extends MouseAdapter
{
	/**
	 * The panel read for its enabled state and its selectionListener on every click.
	 */
	final SeriesSelectionPanel owner;
	RowDoubleClickListener(SeriesSelectionPanel owner)
	{
		this.owner = owner;
	}
	@Override
	public void mouseClicked(MouseEvent event)
	{
		//se disabilitato non faccio niente
		if(!this.owner.isEnabled())
		{
			return;
		}
		if (event.getClickCount() == 2)
		{
			GTable mythTable = (GTable)event.getSource();
			int r = mythTable.getSelectedRow(); 
			RowController3 tcm2 = mythTable.getRowController();
			int mr=tcm2.toModelRow(r); //Get the real index data inside the model.
			KeyedTableModel ktm = (KeyedTableModel)mythTable.getModel();// me lo aspetto cosi'
			KeyedTableModel order= ktm;
			// Skipped when no listener is set or the converted index is -1.
			if(this.owner.selectionListener!=null&&mr!=-1)this.owner.selectionListener.onRowActivated( order.getRow(mr));
		}

	}
}
