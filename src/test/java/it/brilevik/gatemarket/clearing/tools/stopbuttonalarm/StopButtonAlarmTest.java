package it.brilevik.gatemarket.clearing.tools.stopbuttonalarm;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A member whose trading the clearing house has suspended (stubs/gateway/Clearing.FirmStatus.txt) gets the stop button
 * alarm once the data storage has loaded: the alarm names the member (from the member lists) and the market.
 */
public class StopButtonAlarmTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void suspendedMemberSeesTheAlarmWithItsName() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer2", "clearer2", "CLR02");
        String dialog = "it.brilevik.gatemarket.clearing.tools.stopbuttonalarm.StatusAlarmDialog";
        ws.waitFor("the stop button alarm", () -> ws.windowWith(dialog) != null);
        String text = Desk.onEdt(() -> Desk.texts(ws.windowWith(dialog)));
        assertTrue(text, text.contains("suspended") && text.contains("Clearing Member Two (01002)")
            && text.contains("Equity Derivatives"));
        ws.gateway.close();
    }
}
