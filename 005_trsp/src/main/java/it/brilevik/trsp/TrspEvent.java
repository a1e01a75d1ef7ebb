package it.brilevik.trsp;

/**
 * Event notified by a transport to its listeners: an identifier such as
 * "LNK_DOWN", "LNK_RECOVERED", "LNK_REPLACED" or "LNK_CLOSED", a readable
 * description and an optional parameter.
 */
public class TrspEvent {

	private String eventId;
	private String description;
	private Object param;

	public TrspEvent(String eventId) {
		this(eventId, null, null);
	}

	public TrspEvent(String eventId, String description) {
		this(eventId, description, null);
	}

	public TrspEvent(String eventId, String description, Object param) {
		this.eventId = eventId;
		this.description = description;
		this.param = param;
	}

	public String getEventId() {
		return eventId;
	}

	public String getDescription() {
		return description;
	}

	public Object getParam() {
		return param;
	}

	public String toString() {
		return eventId + ": " + description;
	}
}
