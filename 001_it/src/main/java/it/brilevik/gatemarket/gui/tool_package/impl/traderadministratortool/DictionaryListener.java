package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * When another class level tab of a section is selected, moves the shared instrument class table into
 * it and shows the current trader's profiles of that class level.
 */
class DictionaryListener implements ChangeListener {

	final TraderAdministratorPanel owner;

	DictionaryListener( TraderAdministratorPanel owner ) { this.owner = owner; }

	@Override
	public void stateChanged( ChangeEvent e ) {
		JTabbedPane classTab = (JTabbedPane)e.getSource();
		int sec = owner.sectionsTab.indexOfComponent( classTab );
		if ( owner.currentTrader == null || sec == -1 || classTab.getSelectedIndex() == -1 ) return;
		((JScrollPane)classTab.getSelectedComponent()).setViewportView( owner.tableInstrumentClasses );
		owner.updateInstrumentClassRows( owner.currentTrader, owner.sectionsTab.getTitleAt( sec ), classTab.getTitleAt( classTab.getSelectedIndex() ) );
	}

}
