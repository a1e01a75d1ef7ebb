/*
 * Builds the server-side descriptor for plain HTTP. The receiving side is a buffered direct
 * connection created immediately, and the sending side is push settings tied to the server
 * endpoint. The transport is NetTrspServer, with the bind settings' inner configuration attached.
 */
package it.brilevik.trsp.conf.market;

import unnamed.BindSettings;
import unnamed.BufferedDirectConnection;
import unnamed.Connection;
import unnamed.ConnectionFactory;
import unnamed.ConfigProperties;
import unnamed.DirectConnectionSettings;
import unnamed.NetTrspServer;
import unnamed.PushConnection;
import unnamed.PushSettings;
import unnamed.ServerBindSettings;

public class HttpTrspServer implements TrspConf {

	@Override
	public ConnectionDescriptor buildConf(BindSettings baseConsettings,
			ConfigProperties prop) {
		// prop is not used; non-server bind settings fail the cast with ClassCastException.
		return buildServerConf((ServerBindSettings) baseConsettings);
	}

	private ServerConnectionConf buildServerConf(ServerBindSettings baseConsettings) {
		DirectConnectionSettings temp = new DirectConnectionSettings();
		temp.setConnectionImpl(BufferedDirectConnection.class.getName());
		Connection recv = ConnectionFactory.create(temp);
		PushSettings tempSend = new PushSettings();
		tempSend.setEndpoint(baseConsettings.getEndpoint());
		tempSend
				.setConnectionImpl(PushConnection.class
						.getName());

		ServerConnectionConf result = new ServerConnectionConf();
		result.setTrspConnectionImpl(NetTrspServer.class
				.getName());
		result.setReceiverConnection(recv);
		result.setSenderConnectionMeta(tempSend);
		result.setInnerMeta(baseConsettings.getInnerConf());
		return result;
	}
}
