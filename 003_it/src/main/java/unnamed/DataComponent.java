/*
 * Base for server-facing components tied to one tool unit. The constructor builds an ID such as
 * "TableColumnsRepository.0" from the name and a class-wide counter, and stores it on the unit
 * under KEY_DATA_COMPONENT. The handle methods here only trace what they receive at FINEST;
 * subclasses override the ones they act on. All components share one MarketService through the
 * static setter and getter.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

public class DataComponent extends NullListener {

	protected String dataComponentID;
	public SessionChannel listener;

	public static final String KEY_DATA_COMPONENT = "DTCMP";

	protected ToolIdentifier unit;
	protected static MarketService service;

	private static long dataComponentCounter = 0;

	private String dataComponentName;

	public DataComponent(String dataComponentName, SessionChannel listener, ToolIdentifier unit){
		this.listener = listener;
		this.unit = unit;
		// IDs stay distinct across instances because nextId is synchronized on the class. The unit
		// must be non-null, since it is written to on the next line.
		this.dataComponentID = new StringBuffer().append(dataComponentName).append('.').append(nextId()).toString();
		this.dataComponentName = dataComponentName;
		unit.setProperty(KEY_DATA_COMPONENT, dataComponentID);
	}

	public String getDataComponentID() {
		return dataComponentID;
	}

	public String getDataComponentName(){
		return dataComponentName;
	}


	public static synchronized void setService(MarketService service) {
		// Keeps only the first non-null service; later calls change nothing.
		if(DataComponent.service == null){
			DataComponent.service = service;
		}
	}

	public static synchronized MarketService getService() {
		return service;
	}


	private synchronized static long nextId() {
		return dataComponentCounter++;
	}

	/**
	 * Per lo shutdown: stacca il listener
	 *
	 */
	public void detachListener(){
		listener = null;
	}

	public SessionChannel getListener(){
		return listener;
	}

	public ToolIdentifier getUnit(){
		return unit;
	}



	/** Logs a reply, notice or status that came for this component (finest level). */
	private void trace(Object message) {
		// Once detachListener has run, the listener is null and tracing stops silently.
		if (listener != null && listener.isLog(java.util.logging.Level.FINEST))
			listener.log(java.util.logging.Level.FINEST, dataComponentID + ": " + message);
	}

	public void handleResponse(it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData reply) {
		trace(reply);
	}

	public void handleResponse(it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify reply) {
		trace(reply);
	}

	public void handleQueryResponse(it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify reply) {
		trace(reply);
	}

	public void handleNotice(it.brilevik.trsp.TrspEvent event) {
		trace(event);
	}

	public void handleEvent(it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData status) {
		trace(status);
	}

}
