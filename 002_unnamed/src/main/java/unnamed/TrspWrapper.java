package unnamed;

import it.brilevik.trsp.conf.market.ConnectionDescriptor;
import it.brilevik.trsp.conf.market.DuplexConnectionConf;

/**
 * A ConnectionDescriptor that also carries a DuplexConnectionConf through a plain getter and
 * setter. The field stays null until setWrappedTrsp is called.
 */
public class TrspWrapper extends ConnectionDescriptor {

	private static final long serialVersionUID = -8265266636695724534L;

	private DuplexConnectionConf wrappedTrsp;

	public DuplexConnectionConf getWrappedTrsp() {
		return wrappedTrsp;
	}

	public void setWrappedTrsp(DuplexConnectionConf wrappedTrsp) {
		this.wrappedTrsp = wrappedTrsp;
	}
}
