/*
 * Holds an Instrument together with an int level and an active flag. All three are set only in the
 * constructor and read back through getters.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

public class InstrumentState {

	private Instrument instrument;
	private int level;
	private boolean active;

	public InstrumentState(Instrument instrument, int level, boolean active) {
		this.active=active;
		this.instrument=instrument;
		this.level=level;
	}

	public boolean isActive() {
		return active;
	}

	public Instrument getInstrument() {
		return instrument;
	}

	public int getLevel() {
		return level;
	}
}
