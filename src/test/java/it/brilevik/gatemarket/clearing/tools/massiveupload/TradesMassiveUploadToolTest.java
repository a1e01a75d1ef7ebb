package it.brilevik.gatemarket.clearing.tools.massiveupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens Clearing Contracts > Massive Upload and uploads a file of open/close changes of the day's
 * contracts (heading: the OpenCloseChanges kind of CSVSchemas.xml): its rows show in the open/close dialog, and OK sends
 * one change a row; each row shows the stand-in's answer to its own request (a contract of the day is changed, one the
 * clearing house does not hold is refused).
 */
public class TradesMassiveUploadToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.massiveupload.trades.TradesMassiveUploadToolFrame";
    static final String DIALOG = "unnamed.RectifyContractsDialog";

    @Test
    public void uploadsOpenCloseChangesAndShowsTheAnswerOfEachRow() throws Exception
    {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        File file = folder.newFile("openclose.csv");
        Files.write(file.toPath(), ("MarketId,ContractDate,ContractNumber,Side,OpenClose\n"
            + "DER," + today + ",501,B,C\n"
            + "DER," + today + ",599,B,C\n").getBytes("UTF-8"));
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Clearing Contracts", "Massive Upload");
        ws.waitFor("the upload window", () -> ws.windowWith(FRAME) != null);
        PositionsMassiveUploadToolTest.upload(ws, FRAME, "Open/Close Changes", file);
        ws.waitFor("the rows in the open/close dialog", () -> ws.windowWith(DIALOG) != null && column(ws, "ContractNumber").size() == 2
            && Desk.button(ws.windowWith(DIALOG), "OK").isEnabled());
        assertEquals("[501, 599]", column(ws, "ContractNumber").toString());
        Desk.onEdt(() -> {
            Desk.click(Desk.button(ws.windowWith(DIALOG), "OK"));
            return null;
        });
        ws.waitFor("the answers", () -> !column(ws, "Result").contains("null"));
        List<String> results = column(ws, "Result");
        assertEquals("Request Accepted", results.get(0));
        assertNotEquals("Request Accepted", results.get(1));
        assertNotEquals("", results.get(1));
        ws.gateway.close();
    }

    static List<String> column(Workstation ws, String name)
    {
        return PositionsMassiveUploadToolTest.column(ws, DIALOG, name);
    }
}
