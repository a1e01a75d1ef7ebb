/*
 * Reuses the descriptor held by the server settings of the client endpoint instead of building
 * one; prop is ignored.
 */
package it.brilevik.trsp.conf.market;

import unnamed.BindSettings;
import unnamed.ClientBindSettings;
import unnamed.ConfigProperties;

public class LocalTrsp implements TrspConf {

	@Override
	public ConnectionDescriptor buildConf(BindSettings bindSettings,
			ConfigProperties prop) {
		return ((ClientBindSettings) bindSettings).getEndpoint().getServerSettings().getConnectionDescriptor();
	}

}
