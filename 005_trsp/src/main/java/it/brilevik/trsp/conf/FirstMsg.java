package it.brilevik.trsp.conf;

/**
 * The message opening a connection: the server recognises a connect request
 * by it and sets up its side from the server data it carries (none: defaults).
 */
public interface FirstMsg {

	public TrspConfMetaServer getTrspConfServer();
}
