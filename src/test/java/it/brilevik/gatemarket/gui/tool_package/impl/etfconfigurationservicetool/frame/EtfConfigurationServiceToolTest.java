package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.EtfConfigurationServiceTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.InstrumentRegistry;

/**
 * The ETF configuration as a user reaches it: Tools > Tools ETF Configuration Service opens the window; the ETF
 * chosen in its instrument selector (the stand-in's MT0010) shows its configuration and basket instruments; a divisor
 * changed and applied, confirmed, is kept at the gateway as the ETF's new version. An instrument that the dictionary
 * does not mark as an ETF is refused with a warning, and the ETF shown stays.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EtfConfigurationServiceToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("strategist", "strategist", "MEMBER1");
        desk.waitForStart("Tools", "Tools ETF Configuration Service");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void anEtfShowsItsBasketAndAChangedDivisorIsKept() throws Exception
    {
        desk.waitFor("the instruments' load", () -> InstrumentRegistry.getInstrument("MTA", "110") != null);
        EtfConfigurationServiceFrame frame = (EtfConfigurationServiceFrame) desk.open("Tools", "Tools ETF Configuration Service");
        Instrument etf = InstrumentRegistry.getInstrument("MTA", "110");
        // what the selector hands on when the user picks the ETF
        Desk.onEdt(() -> {
            new InstrumentToolSettings(frame, frame.getToolIdentifier(), EtfConfigurationServiceTool.TOOL_ID)
                .itemsCommitted(new Instrument[] { etf }, null);
            return null;
        });
        desk.waitFor("the basket", () -> Desk.onEdt(() -> frame.table.getModel().getRowCount() == 2 && frame.actionApply.isEnabled()));
        String cells = Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            TableModel model = frame.table.getModel();
            for (int row = 0; row < model.getRowCount(); row++)
                for (int column = 0; column < model.getColumnCount(); column++)
                    b.append(model.getValueAt(row, column)).append('|');
            return b.toString();
        });
        assertTrue(cells, cells.contains("Alpha Energia") && cells.contains("Beta Costruzioni"));
        assertTrue(Desk.onEdt(() -> frame.fldDivisor.getText()), Desk.onEdt(() -> frame.fldDivisor.getText()).startsWith("1"));

        Desk.onEdt(() -> {
            frame.fldDivisor.setValue(Double.valueOf(2000));
            return null;
        });
        // the question is modal: the click returns when it closes
        javax.swing.SwingUtilities.invokeLater(() -> new JButton(frame.actionApply).doClick());
        desk.waitFor("the question", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Submit changes?"))
                {
                    Desk.button(w, "Yes").doClick();
                    return true;
                }
            return false;
        });
        File kept = new File(desk.folder, "gateway/CS.ETFConfiguration.txt");
        desk.waitFor("version 2 of the ETF at the gateway", () -> new String(Files.readAllBytes(kept.toPath()))
            .matches("(?s).*MarketName=MTA;InstrumentID=110;IsLast=1;VersionNumber=2;PortfolioID=102;Divisor=2[.,]?000.*"));
        File basket = new File(desk.folder, "gateway/CS.ETFComposition.txt");
        // the stand-in writes the basket after the ETF's row
        desk.waitFor("version 2 of the basket at the gateway", () -> new String(Files.readAllBytes(basket.toPath()))
            .contains("EtfInstrumentID=110;VersionNumber=2;MarketName=MTA;InstrumentID=102;UnitsInBasket=60"));
        // the window reloads the stored version; its end (Apply enabled again) is waited for, as the reload closes any message
        desk.waitFor("version 2 shown", () -> Desk.onEdt(() -> "2".equals(frame.currentConfigurationValue.getProperty("VersionNumber"))
            && frame.actionApply.isEnabled()));
    }

    @Test
    public void thenAnInstrumentThatIsNoEtfIsRefused() throws Exception
    {
        EtfConfigurationServiceFrame frame = (EtfConfigurationServiceFrame) desk.windowWith(EtfConfigurationServiceFrame.class.getName());
        Instrument stock = InstrumentRegistry.getInstrument("MTA", "101");
        Desk.onEdt(() -> {
            new InstrumentToolSettings(frame, frame.getToolIdentifier(), EtfConfigurationServiceTool.TOOL_ID)
                .itemsCommitted(new Instrument[] { stock }, null);
            return null;
        });
        desk.waitFor("the warning", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Only ETF allowed"))
                {
                    Desk.button(w, "OK").doClick();
                    return true;
                }
            return false;
        });
        assertTrue(Desk.onEdt(() -> "110".equals(frame.selectedInstr.getProperty("InstrumentID"))));
    }
}
