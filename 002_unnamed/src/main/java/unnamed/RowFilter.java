package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
/**
 * interfaccia per le operazioni di filtering sulle righe
 */
public interface RowFilter {


    /**
     * Returns whether the row should be kept.
     */
    public boolean accepts(ReceiveMessage pData);

}
