package it.brilevik.trsp.conf;

import it.brilevik.trsp.conf.market.TrspConnectionConf;
import it.brilevik.trsp.pack.stream.ObjectOutputExtender;

/**
 * Server side data of a connection: the stream pushing messages to the
 * client and the configuration of the inner transport the messages reach.
 */
public class TrspConfMetaServer extends TrspConfMeta {

	private static final long serialVersionUID = -5598233420170861245L;

	private transient ObjectOutputExtender outStream;
	private TrspConnectionConf innerMeta;

	public ObjectOutputExtender getOutStream() {
		return outStream;
	}

	public void setOutStream(ObjectOutputExtender outStream) {
		this.outStream = outStream;
	}

	public TrspConnectionConf getInnerMeta() {
		return innerMeta;
	}

	public void setInnerMeta(TrspConnectionConf innerMeta) {
		this.innerMeta = innerMeta;
	}
}
