package unnamed;

import java.util.Map;

public interface DataHandler2 extends SessionChannel {

	/**
	 * Richiede a questo handler di eseguire l'aggiornamento dei dati contenuti
	 * nella struttura interna.
	 */
	public void update(String table, String key, boolean add, Map dataMap);

}
