package unnamed;

public class LinkEvent {

	public static final String LINK_DOWN = "LNK_DOWN";

	public static final String LINK_RECOVERED = "LNK_RECOVERED";

	public static final String LINK_REPLACED = "LNK_REPLACED";

	public static final String LINK_CLOSED = "LNK_CLOSED";

	public static final String INFORMATION_EVENT = "INFORMATION";

	// flag per indicare che, alla ripresa del link, va ispezionato il send buffer

	public static final String INSPECT_ON_RECOVERY_FLAG = "INSPECT_SENDBUFFER_ON_RECOVERY";

	// flag per indicare che, alla sostituzione del link, va ispezionato il send buffer

	public static final String INSPECT_ON_REPLACE_FLAG = "INSPECT_SENDBUFFER_ON_REPLACE";

	private String event; // indica l'evento (LINK_DOWN, LINK_RECOVERED, ...)

	private String detail; // usato per memorizzare informazioni aggiuntive

	private Object payload;

	public LinkEvent(String event) {
		this(event, null);
	}

	public LinkEvent(String event, String detail) {
		this.event = event;
		this.detail = detail;
	}

	public LinkEvent(String event, String detail, Object payload) {
		this.event = event;
		this.detail = detail;
		this.payload = payload;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		if(event!=null) buf.append(event);
		if(detail!=null) {
			buf.append(" -> ");
			buf.append(detail);
		}
		if(payload!=null) {
			buf.append(" (");
			buf.append(payload.getClass().getName());
			buf.append(")");
		}
		return buf.toString();
	}

}
