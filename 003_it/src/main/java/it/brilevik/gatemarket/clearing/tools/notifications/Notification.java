/*
 * Notification entry with a key name, a display label and a subscription type; toString returns
 * the label, so lists and tables show it.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import java.util.Objects;

public class Notification {
	private String name;
	private String displayName;
	private SubscriptionType type;

	public Notification(String name, String displayName, SubscriptionType type) {
		this.name = name;
		// A null or blank display name falls back to the name, e.g. ("n1", "  ", type) displays as
		// "n1".
		this.displayName = displayName==null || displayName.trim().isEmpty()? name : displayName;
		this.type = type;
	}

	public String getName() {
		return name;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public SubscriptionType getType() {
		return type;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(name);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof Notification)) {
			return false;
		}
		
		// Equality uses name only, as does hashCode. Equal
		// notifications therefore have equal hashes.
		return name.equals(((Notification)obj).name);
	}
	
	@Override
	public String toString() {
		return displayName;
	}

}
