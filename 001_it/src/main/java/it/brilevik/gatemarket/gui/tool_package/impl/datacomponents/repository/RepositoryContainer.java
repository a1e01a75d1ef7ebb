package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

/**
 * Holds the desk's repositories by type (proposals, triggers, careorders, ...): a listener subscribed to a type
 * hears of the data of that repository.
 */
public interface RepositoryContainer {

	void subscribe(String type, RepositoryListener l);

	void unsubscribe(String type, RepositoryListener l);
}
