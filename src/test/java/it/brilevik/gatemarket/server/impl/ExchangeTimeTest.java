package it.brilevik.gatemarket.server.impl;

import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import exchange.gateway.TimeServer;
import it.brilevik.gatemarket.server.conf.ContextManagerConfig;
import it.brilevik.gatemarket.server.impl.support.LocalToolApi;

/**
 * The desk's clock asks the exchange's time server named by the context manager setup (timesync.address) through the
 * tool API, as AnalogClockPanel does; the answer is the exchange's wall time (Europe/Rome).
 */
public class ExchangeTimeTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theClockGetsTheExchangeTimeFromTheTimeServerOfTheSetup() throws Exception
    {
        LocalToolApi api = new LocalToolApi(folder.getRoot());
        TimeServer timeServer = new TimeServer(0);
        timeServer.start();
        try
        {
            long now = System.currentTimeMillis();
            Date exchange = api.toolApi.getSystemLevel().getTime(ContextManagerConfig.TIMESYNC_ADDRESS[0], timeServer.getPort());
            long shownWallTime = exchange.getTime() + TimeZone.getDefault().getOffset(exchange.getTime());
            long romeWallTime = now + TimeZone.getTimeZone("Europe/Rome").getOffset(now);
            assertTrue(exchange + " at " + new Date(now), Math.abs(shownWallTime - romeWallTime) < 5000);
        }
        finally
        {
            timeServer.close();
            api.close();
        }
    }
}
