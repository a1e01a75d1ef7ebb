package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.EventObject;
import java.util.Iterator;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import unnamed.CellChangeListener;
import unnamed.CheckableItems;
import unnamed.EditableColumnTable;

/**
 * A profile cell edited in the market or instrument class table: the class's new profile, against the
 * one the trader holds, is an add (A), a change (M), a delete (D) or no change (-).
 */
class EditorListener implements CellChangeListener {

	final TraderAdministratorPanel owner;

	EditorListener( TraderAdministratorPanel owner ) { this.owner = owner; }

	@Override
	public void onCellEvent( EditableColumnTable table, EventObject e, int row, int column ) {}

	@Override
	public void onCellIndexChange( EditableColumnTable table, int row, int column ) {}

	@Override
	public void onCellChange( EditableColumnTable table, ChangeEvent e, int row, int column ) {
		Trader trader = owner.currentTrader;
		if ( trader == null ) return;
		String classCd = (String)table.getRowController().convertRowViewToRowKey( row );
		Object flags = ((KeyedTableModel)table.getModel()).getValueAt( classCd, "TraderProfile" );
		String profile = null;
		if ( flags instanceof CheckableItems ) {
			Iterator it = ((CheckableItems)flags).getSelectedObjects().iterator();
			if ( it.hasNext() ) profile = String.valueOf( it.next() );
		}
		ProfileEntry held;
		if ( table == owner.tableMarketProfiles ) {
			held = trader.findLiveMarketProfile( classCd );
		} else {
			JTabbedPane classTab = (JTabbedPane)owner.sectionsTab.getSelectedComponent();
			held = trader.findLiveProfile( owner.sectionsTab.getTitleAt( owner.sectionsTab.getSelectedIndex() ),
				classTab.getTitleAt( classTab.getSelectedIndex() ), classCd );
		}
		String action;
		if ( held == null ) action = profile == null ? "-" : "A";
		else if ( profile == null ) action = "D";
		else action = profile.equals( TraderAdminConstants.toProfileValue( held.getProfile() ) ) ? "-" : "M";
		owner.updateClassRow( table, classCd, profile != null ? profile : held != null ? held.getProfile() : null, action );
	}

}
