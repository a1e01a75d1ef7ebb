package it.brilevik.gatemarket.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

import it.brilevik.gatemarket.util.SettingsStore;

/**
 * This class is a "little wrap" to {@link Logger} class.
 * (Very simply, eh!?) 
 *
 */
public class CustomLogger extends Logger {
	private String name;
	private boolean persistent;

	/**
	 * A stored level marks the logger persistent and overrides its initial level; Level.parse
	 * throws on an unknown name.
	 */
	public CustomLogger(String name, String resourceBundleName) {
		super(name, resourceBundleName);
		this.name = name;
		String levelData = (String) SettingsStore.get("LOG_DATA_" 
                + getName());
		this.persistent = (levelData != null);
		if (levelData != null) {
			super.setLevel(Level.parse(levelData));
		}
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	
	/**
	 * When persistent, each level change is also saved; a SecurityException leaves both level and
	 * settings unchanged.
	 */
	public void setLevel(Level newLevel) {
		try {
			super.setLevel(newLevel);
			if (isPersistent()) {
				if (newLevel != null) {
					SettingsStore.put("LOG_DATA_" 
	                        + getName(), newLevel.getName());
				} else {
					SettingsStore.remove("LOG_DATA_" + getName());
				}
			}
		} catch (SecurityException doNothing) {
		}
	}
	
	
	/**
	 * Only a change writes settings: enabling stores the current level, disabling removes it.
	 */
	public void setPersistent(boolean persistent) {
		boolean persistentChanged = (this.persistent != persistent);
		this.persistent = persistent;
		if (persistentChanged) {
		if (this.persistent) {
				// A logger without a level of its own stores its parent's, the one it logs at.
				Logger withLevel = this;
				while (withLevel.getLevel() == null) withLevel = withLevel.getParent();
				SettingsStore.put("LOG_DATA_" + getName(),
						withLevel.getLevel().getName());
			} else {
				SettingsStore.remove("LOG_DATA_" + getName());
			}
		}
	}
	
	
	public boolean isPersistent() {
		return persistent;
	}
	
	/**
	 * Persistent loggers keep their stored level and ignore levels applied from elsewhere.
	 */
	protected void applyLevel(Level level) {
		if (!isPersistent()) {
			setLevel(level);
		}
	}
}
