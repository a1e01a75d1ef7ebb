/*
 * Acked HTTP client builder that gives both sides AckedMultipathConnectionConfig settings, lets
 * the inherited steps fill them, then switches to the multipath acked sender and receiver classes.
 */
package it.brilevik.trsp.conf.market;

import unnamed.AckedMultipathConnectionConfig;
import unnamed.AckedMultipathHttpReceiver;
import unnamed.AckedMultipathHttpSender;
import unnamed.ClientBindSettings;
import unnamed.ConfigProperties;
import unnamed.ConnectionSettings;

public class HttpAckedMultipathTrspClient extends HttpAckedTrspClient {

	@Override
	protected ConnectionSettings newSenderMeta() {
		return new AckedMultipathConnectionConfig();
	};
	
	@Override
	protected ConnectionSettings newReceiverMeta() {
		return new AckedMultipathConnectionConfig();
	};

	@Override
	protected ConnectionSettings configureReceiver(ClientBindSettings meta,
			ConnectionSettings settings, ConfigProperties prop) {
		// The cast relies on the settings passed in being an AckedMultipathConnectionConfig. The
		// implementation class set by the parent is overwritten here, so only this one takes
		// effect.
		AckedMultipathConnectionConfig conset = (AckedMultipathConnectionConfig) super.configureReceiver(meta, settings, prop);
		conset
				.setConnectionImpl(AckedMultipathHttpReceiver.class
						.getName());

		// An absent or empty optionalServers key leaves the config's own value untouched.
		String optionalServers = prop.getProperty("trsp.HttpAckedMultipathConnectionReceiver.optionalServers");
		if (optionalServers != null && optionalServers.length() != 0){
			conset.setOptionalServers(optionalServers);
		}
		return conset;
	}

	@Override
	protected ConnectionSettings configureSender(ClientBindSettings meta,
			ConnectionSettings settings, ConfigProperties prop) {
		AckedMultipathConnectionConfig conset = (AckedMultipathConnectionConfig) super.configureSender(meta, settings,
				prop);
		conset
				.setConnectionImpl(AckedMultipathHttpSender.class
						.getName());
		return conset;
	};

}
