/*
 * Client builder for the acknowledged HTTP transport. Both sides use RetryPolicy settings, and the
 * plain HTTP client first fills the URL, endpoint and tuning values. This class then swaps in the
 * acked sender and receiver classes. On the receiver only, it applies optional ack timer,
 * reconnect delay and recovery settings from prop.
 */
package it.brilevik.trsp.conf.market;

import unnamed.AckedHttpConnection;
import unnamed.AckedHttpSender;
import unnamed.ClientBindSettings;
import unnamed.ConfigProperties;
import unnamed.ConnectionSettings;
import unnamed.RetryPolicy;

public class HttpAckedTrspClient extends HttpTrspClient {

	@Override
	protected ConnectionSettings newSenderMeta() {
		return new RetryPolicy();
	};
	
	@Override
	protected ConnectionSettings newReceiverMeta() {
		return new RetryPolicy();
	};
	

	@Override
	protected ConnectionSettings configureReceiver(ClientBindSettings meta,
			ConnectionSettings settings, ConfigProperties prop) {
		// The cast needs the settings object passed in to be a RetryPolicy, which both factory
		// methods here supply.
		RetryPolicy consettings = (RetryPolicy) super.configureReceiver(meta, settings, prop);
		consettings.setConnectionImpl(AckedHttpConnection.class.getName());
		String ackTimer = prop.getProperty("trsp.HttpAckedConnectionReceiver.ackTimer");
		// Each key is applied only when present and non-empty, so blank values leave RetryPolicy's
		// own setting untouched; values are passed on as strings, unparsed.
		if(ackTimer != null && ackTimer.length()!=0){
			consettings.setAckTimer(ackTimer);
		}
		String reconnectDelayTime = prop.getProperty("trsp.HttpAckedConnectionReceiver.reconnectDelayTime");
		if(reconnectDelayTime != null && reconnectDelayTime.length()!=0){
			consettings.setReconnectDelayTime(reconnectDelayTime);
		}
		String recoveryAttempts = prop.getProperty("trsp.HttpAckedConnectionReceiver.recoveryAttempts");
		if(recoveryAttempts != null && recoveryAttempts.length()!=0){
			consettings.setRecoveryAttempts(recoveryAttempts);
		}
		String recoveryTimeWait = prop.getProperty("trsp.HttpAckedConnectionReceiver.recoveryTimeWait");
		if(recoveryTimeWait != null && recoveryTimeWait.length()!=0){
			consettings.setRecoveryTimeWait(recoveryTimeWait);
		}
		
		return consettings;
	}

	@Override
	protected ConnectionSettings configureSender(ClientBindSettings meta,
			ConnectionSettings settings, ConfigProperties prop) {
		RetryPolicy consettings = (RetryPolicy) super.configureSender(meta, settings, prop);
		consettings.setConnectionImpl(AckedHttpSender.class.getName());
		return consettings;
	}

}
