package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.logger.AppLogger;

/**
 * Info request; its type label is the shared constant from LogData2, not a literal of its own.
 */
public class InfoRequest extends ClassDataMessage {
	private static final long serialVersionUID = -2089703960463855579L;

	public void handle(SerializableMessage visitor) {
		((MessageVisitor3)visitor).visitInfo(unit, delivery, data, this);
	}

	public InfoRequest(){}
	/**
	 * costruttore completo.
	 * 
	 * @param unit la unita' che ha originato il messaggio
	 * @param data dati che caratterizzano la richiesta
	 */
	public InfoRequest(ToolIdentifier unit, String[] data ) {
		this();
		this.unit = unit;
		this.data = data;
		
	}

	public String getType() {
		return AppLogger.MONITOR_DELIVERY_TAG;
	}

	public String toString() {
		return getType() + super.toString();
	}
}
