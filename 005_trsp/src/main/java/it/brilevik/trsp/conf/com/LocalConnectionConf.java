package it.brilevik.trsp.conf.com;

/**
 * Configuration of a connection within the same VM.
 */
public class LocalConnectionConf extends ConnectionConf {

	private static final long serialVersionUID = -2457803391245076141L;
}
