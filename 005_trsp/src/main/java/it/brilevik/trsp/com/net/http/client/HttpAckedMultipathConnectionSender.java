/*
 * Sender half of the multipath HTTP connection: it answers the receiver's failover events. Type 7
 * fires a send-buffer inspection tagged for replacement, and type 8 sets the send sequence number
 * to -1. Every other event goes to the parent handler.
 */
package it.brilevik.trsp.com.net.http.client;

import it.brilevik.trsp.com.CrossConnectionEvent;
import it.brilevik.trsp.conf.com.ConnectionConf;

import java.net.URL;

public class HttpAckedMultipathConnectionSender extends
		HttpAckedConnectionSender {

	public HttpAckedMultipathConnectionSender(ConnectionConf conf) {
		super(conf);
		this.name = "Acked Multipath Http";
	}

	@Override
	public void setUrl(URL url){
		super.setUrl(url);
	}

	@Override
	protected URL getUrl() throws Exception {
		return super.getUrl();
	}

	@Override
	public void crossConnectionEvent(CrossConnectionEvent cce) { 
		if( cce instanceof MultipathCrossEvent ){
			switch( ((MultipathCrossEvent)cce).getType() ){
			case 7:
				fireSendBufferInspect("INSPECT_SENDBUFFER_ON_REPLACE");
				return;
			case 8:
				sendSequenceNumber = -1;
				return;
			default:
				break;
			}
		}
		// Events that are not multipath, or have another type, fall through to the parent.
		super.crossConnectionEvent(cce); 
	}


}
