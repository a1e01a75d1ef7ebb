package it.brilevik.trsp.conf;

import it.brilevik.trsp.pack.Packable;

import java.io.Serializable;

/**
 * The first message sent by a client; in packed mode it carries no data, so
 * the server uses its own defaults.
 */
public class DefaultFirstMsg implements FirstMsg, Packable, Serializable {

	private static final long serialVersionUID = -7391660330285617319L;
	private static transient Byte reference;

	private TrspConfMetaServer trspConfServer;

	public TrspConfMetaServer getTrspConfServer() {
		return trspConfServer;
	}

	public void setTrspConfServer(TrspConfMetaServer trspConfServer) {
		this.trspConfServer = trspConfServer;
	}

	public void setClassReference(Byte reference) {
		DefaultFirstMsg.reference = reference;
	}

	public Byte getClassReference() {
		return reference;
	}

	public void fillPackedFormat(StringBuffer sb, int offset) {
		// no data to pack
	}

	public int buildFromPackedFormat(String info, int offset, int limit) {
		return offset;
	}
}
