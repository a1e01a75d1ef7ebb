/*
 * Builds the client-side descriptor for plain HTTP transport. buildClientConf creates the
 * descriptor and two settings objects through overridable factory methods, then lets
 * configureSender and configureReceiver fill them from the bind settings and prop. Subclasses
 * override the factories and configure steps and call super, so each configure step must return
 * the object it was given, of the type the subclass casts to. The transport implementation
 * defaults to MessageHandler.
 */
package it.brilevik.trsp.conf.market;

import unnamed.BasicHttpReceiver;
import unnamed.BasicHttpSender;
import unnamed.BindSettings;
import unnamed.ClientBindSettings;
import unnamed.ConfigProperties;
import unnamed.ConnectionConfig;
import unnamed.ConnectionSettings;
import unnamed.MessageHandler;

public class HttpTrspClient implements TrspConf {

	@Override
	public ConnectionDescriptor buildConf(BindSettings bindSettings,
	        ConfigProperties prop) {
		return buildClientConf((ClientBindSettings) bindSettings, prop);
	}

	/**
	 * The cast requires newConnectionConf to return a DuplexConnectionConf or a subclass.
	 * setDefaultImpl runs before either side is configured.
	 */
	protected ConnectionDescriptor buildClientConf(ClientBindSettings bindSettings,
	        ConfigProperties prop) {
		DuplexConnectionConf result = (DuplexConnectionConf) newConnectionConf();
		setDefaultImpl(result);
		ConnectionSettings consettingsRecv = newReceiverMeta();
		ConnectionSettings consettingsSend = newSenderMeta();
		result.setSenderConnectionMeta(configureSender(bindSettings,
		        consettingsRecv, prop));
		result
		        .setReceiverConnectionMeta(configureReceiver(bindSettings,
		                consettingsSend, prop));
		return result;
	}

	protected ConnectionDescriptor newConnectionConf() {
		return new DuplexConnectionConf();
	}

	protected ConnectionSettings newSenderMeta() {
		return new ConnectionConfig();
	};

	protected ConnectionSettings newReceiverMeta() {
		return new ConnectionConfig();
	};

	protected void setDefaultImpl(ConnectionDescriptor result) {
		result.setTrspConnectionImpl(MessageHandler.class
		        .getName());
	}

	protected ConnectionSettings configureReceiver(ClientBindSettings bindSettings,
	        ConnectionSettings settings, ConfigProperties prop) {
		ConnectionConfig consettings = (ConnectionConfig) settings;
		consettings.setConnectionImpl(BasicHttpReceiver.class
		        .getName());
		// Only the receiver gets the endpoint; the sender is set up with the URL and its limits
		// alone.
		consettings.setEndpoint(bindSettings.getEndpoint());
		// A non-empty trsp.url in prop overrides the bind settings' URL; an empty one counts as
		// absent, so the bind URL is used.
		String url = prop.getProperty("trsp.url");
		if (url == null || url.length() == 0)
			url = bindSettings.getUrl();
		consettings.setUrl(url);
		String kAliveTimeout = prop
		        .getProperty("trsp.HttpConnectionReceiver.kAliveTOut");
		// Optional tuning keys are copied only when present and non-empty, as strings; otherwise
		// that setting is left untouched.
		if (kAliveTimeout != null && kAliveTimeout.length() != 0) {
			consettings.setKAliveTimeout(kAliveTimeout);
		}
		String useMsgsAsKAlive = prop
		        .getProperty("trsp.useMsgsAsKAlive");
		if (useMsgsAsKAlive != null && useMsgsAsKAlive.length() != 0) {
			consettings.setUseMsgsAsKAlive(useMsgsAsKAlive);
		}
		String loadbalancerurl = prop
		        .getProperty("trsp.HttpConnectionReceiver.loadbalancer.url");
		if (loadbalancerurl != null && loadbalancerurl.length() != 0) {
			consettings.setLoadBalancerUrl(loadbalancerurl);
		}

		return consettings;
	}

	protected ConnectionSettings configureSender(ClientBindSettings bindSettings,
	        ConnectionSettings settings, ConfigProperties prop) {

		ConnectionConfig consettings = (ConnectionConfig) settings;
		consettings.setConnectionImpl(BasicHttpSender.class.getName());
		// Same URL rule as the receiver: prop's trsp.url wins unless it is blank.
		String url = prop.getProperty("trsp.url");
		if (url == null || url.length() == 0)
			url = bindSettings.getUrl();
		consettings.setUrl(url);

		String sendDelay = prop
		        .getProperty("trsp.HttpConnectionSender.send.delay");
		if (sendDelay != null && sendDelay.length() != 0) {
			consettings.setSendDelay(sendDelay);
		}
		String maxSendPerConnection = prop
		        .getProperty("trsp.max.send.per.connection");
		if (maxSendPerConnection != null && maxSendPerConnection.length() != 0) {
			consettings.setMaxSendPerConnection(maxSendPerConnection);
		}
		String maxMsgsPerDefSckReadTOut = prop
		        .getProperty("trsp.max.msgs.per.defSckReadTOut");
		if (maxMsgsPerDefSckReadTOut != null
		        && maxMsgsPerDefSckReadTOut.length() != 0) {
			consettings.setMaxMsgsPerDefSckReadTOut(maxMsgsPerDefSckReadTOut);
		}
		return consettings;
	}

}
