package unnamed;

/**
 * Takes the order default values the user defines: a market's or an instrument's defaults
 * removed, and the progress text of their loading.
 */
public interface DefinitionSink {

	void removeDefaultValues(String marketName, String instrumentID, String subMarket);

	void sendUpdateMessage(String text);
}
