package it.brilevik.trsp.conf.com;

/**
 * Configuration of a {@link it.brilevik.trsp.com.SyncConnection}.
 */
public class SyncConnectionConf extends ConnectionConf {

	private static final long serialVersionUID = 7035212996745123680L;
}
