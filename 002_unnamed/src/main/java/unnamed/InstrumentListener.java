/*
 * Callback for implementers receiving an instrument's market, ISIN, trigram and name.
 */
package unnamed;

public interface InstrumentListener {
   public void instrumentChanged(String market, String isin, String trigram, String name);
}
