/*
 * Pairs an Instrument with a name and a set of tag strings, where contains is an exact set lookup.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.HashSet;
import java.util.Set;

public class InstrumentTags {

	private String name;
	private Instrument instrument;
	private Set tags;

	/**
	 * The constructor's tag becomes the name only and is not put into the set, so contains(tag) is
	 * false until add(tag).
	 */
	public InstrumentTags(Instrument instrument, String tag) {
		this.name = tag;
		this.instrument = instrument;
		this.tags = new HashSet();
	}

	public void add(String tag) {
		this.tags.add(tag);
	}

	public boolean contains(String filter) {
		return this.tags.contains(filter);
	}

	public String getName() {
		return name;
	}

	public Instrument getInstrument() {
		return instrument;
	}

}
