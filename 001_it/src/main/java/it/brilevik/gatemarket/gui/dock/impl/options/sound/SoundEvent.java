/*
 * Describes one sound event: its ID, display name, current and default file, groups, and
 * repeatable and active flags; two events are equal when their IDs match.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.util.List;

public class SoundEvent implements Cloneable {
	String name;

	String ID;

	private String file;

	/**
	 * Keeps the file given at construction, because setFile changes only file.
	 */
	private String defaultFile;

	public static final String MESSENGERS_GROUP = "Messengers";

	public static final String SOUNDS_GROUP = "Sounds";

	private Boolean repeatable = false;

	private Boolean active = true;

	private List groups;

	/**
	 * Lista di gruppi di appartenenza.<br>
	 * Messangers e Sound sono i gruppi predefiniti, ma se non e' specificato
	 * alcun gruppo sono validi tutti.
	 */
	public List getGroups() {
		return groups;
	}

	public void setGroups(List groups) {
		this.groups = groups;
	}

	/**
	 * Questi eventi carrellano sempre, non essendo specificato alcun gruppo
	 */
	public SoundEvent(String id, String name, String file) {
		// No groups means the event shows in both tabs; it is not repeatable and is active by
		// default.
		this(id, name, file, null, false, true);
	}

	public SoundEvent(String id, String name, String file, List groups,
			Boolean repeatable, Boolean active) {
		this.ID = id;
		this.name = name;
		this.file = file;
		this.defaultFile = file;
		this.groups = groups;
		this.repeatable = repeatable;
		this.active = active;
	}

	public Boolean getActive() {
		return active;
	}

	public String getDefaultFile() {
		return defaultFile;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getFile() {
		return file;
	}

	public String getName() {
		return name;
	}

	public String getID() {
		return ID;
	}

	public String toString() {
		return name;
	}

	public boolean equals(Object o) {
		if (o instanceof SoundEvent) {
			// Compares IDs only, so events with different names or files are still equal; a null
			// ID on this event throws NullPointerException.
			return ((SoundEvent) o).ID.equals(ID);
		}

		return false;
	}

	protected SoundEvent clone() {
		// The copy shares the same groups list object, and its default file starts from the
		// current file.
		return new SoundEvent(ID, name, file, groups, repeatable, active);
	}

	public Boolean getRepeatable() {
		return repeatable;
	}
}
