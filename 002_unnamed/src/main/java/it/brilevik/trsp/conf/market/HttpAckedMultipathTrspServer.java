/*
 * Builds the server-side descriptor for the acked multipath HTTP transport. Receiving goes through
 * a buffered direct connection that is created at once. Sending is described by acked push
 * settings bound to the server endpoint. The result names NetTrspServer as transport and carries
 * the bind settings' inner configuration.
 */
package it.brilevik.trsp.conf.market;

import unnamed.AckedPushConnection;
import unnamed.AckedPushSettings;
import unnamed.BindSettings;
import unnamed.BufferedDirectConnection;
import unnamed.Connection;
import unnamed.ConnectionFactory;
import unnamed.ConfigProperties;
import unnamed.DirectConnectionSettings;
import unnamed.NetTrspServer;
import unnamed.ServerBindSettings;

public class HttpAckedMultipathTrspServer implements TrspConf {

	@Override
	public ConnectionDescriptor buildConf(BindSettings baseConsettings,
			ConfigProperties prop) {
		// Bind settings that are not server settings fail here with ClassCastException.
		return buildServerConf((ServerBindSettings) baseConsettings, prop);
	}

	private ServerConnectionConf buildServerConf(ServerBindSettings baseConsettings,
			ConfigProperties prop) {
		DirectConnectionSettings temp = new DirectConnectionSettings();
		temp.setConnectionImpl(BufferedDirectConnection.class.getName());
		Connection recv = ConnectionFactory.create(temp);
		AckedPushSettings tempSend = new AckedPushSettings();
		tempSend.setEndpoint(baseConsettings.getEndpoint());
		tempSend.setConnectionImpl(AckedPushConnection.class
				.getName());
		// Both values are read under bare keys and passed on as read, with no check for absent or
		// empty strings.
		tempSend.setMaxAckWait(prop.getProperty("maxAckWait"));
		tempSend.setRewriteOnErrorDelayTime(prop.getProperty("rewriteOnErrorDelayTime"));
		ServerConnectionConf result = new ServerConnectionConf();
		result.setTrspConnectionImpl(NetTrspServer.class
				.getName());
		result.setReceiverConnection(recv);
		result.setSenderConnectionMeta(tempSend);
		result.setInnerMeta(baseConsettings.getInnerConf());
		return result;
	}
}
