package it.brilevik.trsp.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.com.net.http.adm.Admin;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.ConfGeneratorFactory;
import it.brilevik.trsp.conf.DefaultFirstMsg;
import it.brilevik.trsp.conf.TrspConfMetaClient;
import it.brilevik.trsp.conf.TrspConfMetaServer;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.conf.market.HttpTrspClient;
import it.brilevik.trsp.conf.market.TrspConnectionConf;
import it.brilevik.trsp.pack.inst.PckString;
import it.brilevik.trsp.support.EchoTrsp;
import it.brilevik.trsp.support.TrspTestServer;

import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class HttpTransportTest {

	/** a message sent through the http transport reaches the server's inner transport and its answer comes back */
	@Test(timeout = 30000)
	public void messageComesBackToTheListener() throws Exception {
		TrspProperties properties = TrspPropertiesManager.getRuntimeTrspProperties();
		properties.addProperty("trsp.ConfGeneratorFactory.implClass", HttpTrspClient.class.getName());
		properties.addProperty("trsp.url", TrspTestServer.url());
		TrspConfMetaClient meta = new TrspConfMetaClient();
		TrspConfMetaServer serverMeta = new TrspConfMetaServer();
		TrspConnectionConf inner = new TrspConnectionConf();
		inner.setTrspConnectionImpl(EchoTrsp.class.getName());
		serverMeta.setInnerMeta(inner);
		((DefaultFirstMsg) meta.getFirstMsg()).setTrspConfServer(serverMeta);

		TrspConnectionConf conf = ConfGeneratorFactory.getTrspConnectionMeta(meta);
		Trsp trsp = TrspConnectionFactory.getTrspConnection(conf.getTrspConnectionImpl());
		final BlockingQueue received = new LinkedBlockingQueue();
		trsp.addListener(new TrspListener() {
			public void received(Object msg) {
				received.add(msg);
			}
			public void throwableReceived(Throwable tw) {
				received.add(tw);
			}
			public void trspEvent(TrspEvent e) {
			}
		});
		trsp.open(conf);
		try {
			trsp.send(new PckString("hello"));
			assertEquals(new PckString("hello"), received.poll(20, TimeUnit.SECONDS));
		} finally {
			trsp.close();
			properties.addProperty("trsp.ConfGeneratorFactory.implClass", null);
			properties.addProperty("trsp.url", null);
		}
	}

	/** the admin command connectionchk is answered by the broker servlet */
	@Test(timeout = 30000)
	public void adminConnectionCheckAnswers() throws Exception {
		Admin admin = new Admin();
		admin.iniStreamFactory();
		StringBuffer answer = new StringBuffer();
		admin.urlRequest(new URL(TrspTestServer.url()), Protocol.CONNECTIONCHK, null, Protocol.ADM_USER, Protocol.ADM_PASSWORD, answer, true);
		assertTrue(answer.toString(), answer.toString().contains("Connection ok!"));
	}
}
