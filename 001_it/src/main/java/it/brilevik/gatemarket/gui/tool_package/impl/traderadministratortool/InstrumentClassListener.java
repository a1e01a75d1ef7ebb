package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

/**
 * Colours the rows of the instrument class table by their operation when they change.
 */
class InstrumentClassListener extends TableChangeListener {

	InstrumentClassListener( TraderAdministratorPanel owner ) { super( owner, owner.tableInstrumentClasses ); }

}
