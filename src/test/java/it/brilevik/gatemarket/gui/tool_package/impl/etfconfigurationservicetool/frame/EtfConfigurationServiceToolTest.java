package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.InstrumentRegistry;

/**
 * The ETF configuration as the strategist reaches it: Tools > Tools ETF Configuration Service opens the window; the
 * ETF's code typed in its instrument field with Enter (the stand-in's MT0010) shows its configuration and basket
 * instruments; a divisor typed and applied, confirmed, is kept at the gateway as the ETF's new version. A basket
 * instrument's units typed as 0 are refused by Apply, and nothing is kept.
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

    /** The ETF configuration window, opened as the user does from the desk's menu, and its instrument field's editor. */
    static EtfConfigurationServiceFrame frame;

    /** Types the text in the Divisor field (over what it shows) and presses Apply. */
    static void applyDivisor(String divisor) throws Exception
    {
        Desk.onEdt(() -> {
            Controls.enter(frame.fldDivisor, divisor);
            return null;
        });
        // a question or an error is modal: the click returns when it closes
        SwingUtilities.invokeLater(() -> {
            for (Component c : Desk.find(frame, AbstractButton.class.getName()))
                if (((AbstractButton) c).getAction() == frame.actionApply)
                    Desk.click(((AbstractButton) c));
        });
    }

    /** Presses the button of the showing message whose texts hold the words; false while none shows. */
    static boolean answer(String words, String button)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && Desk.texts(w).contains(words))
            {
                Desk.click(Desk.button(w, button));
                return true;
            }
        return false;
    }

    @Test
    public void anEtfShowsItsBasketAndAChangedDivisorIsKept() throws Exception
    {
        desk.waitFor("the instruments' load", () -> InstrumentRegistry.getInstrument("MTA", "110") != null);
        frame = (EtfConfigurationServiceFrame) desk.open("Tools", "Tools ETF Configuration Service");
        Desk.onEdt(() -> { Controls.pick(frame, "MT0010"); return null; });
        desk.waitFor("the basket", () -> frame.table.getRowCount() == 2 && frame.actionApply.isEnabled());
        String cells = Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (int row = 0; row < frame.table.getRowCount(); row++)
                for (int column = 0; column < frame.table.getColumnCount(); column++)
                    b.append(frame.table.getValueAt(row, column)).append('|');
            return b.toString();
        });
        assertTrue(cells, cells.contains("Alpha Energia") && cells.contains("Beta Costruzioni"));
        assertTrue(Desk.onEdt(() -> frame.fldDivisor.getText()), Desk.onEdt(() -> frame.fldDivisor.getText()).startsWith("1"));

        applyDivisor("2000");
        desk.waitFor("the question", () -> answer("Submit changes?", "Yes"));
        File kept = new File(desk.folder, "gateway/CS.ETFConfiguration.txt");
        desk.waitFor("version 2 of the ETF at the gateway", () -> new String(Files.readAllBytes(kept.toPath()))
            .matches("(?s).*MarketName=MTA;InstrumentID=110;IsLast=1;VersionNumber=2;PortfolioID=102;Divisor=2[.,]?000.*"));
        File basket = new File(desk.folder, "gateway/CS.ETFComposition.txt");
        // the stand-in writes the basket after the ETF's row
        desk.waitFor("version 2 of the basket at the gateway", () -> new String(Files.readAllBytes(basket.toPath()))
            .contains("EtfInstrumentID=110;VersionNumber=2;MarketName=MTA;InstrumentID=102;UnitsInBasket=60"));
        // the window reloads the stored version; its end (Apply enabled again) is waited for, as the reload closes any message
        desk.waitFor("version 2 shown", () -> "2".equals(frame.currentConfigurationValue.getProperty("VersionNumber"))
            && frame.actionApply.isEnabled());
    }

    @Test
    public void thenABasketInstrumentOfNoUnitsIsRefused() throws Exception
    {
        // the user double-clicks the first instrument's units in basket, types 0 and Enter, and presses Apply
        Desk.onEdt(() -> {
            Controls.click(frame.table, 0, frame.table.getColumnModel().getColumnIndex("UnitsInBasket"), MouseEvent.BUTTON1, 2);
            return null;
        });
        desk.waitFor("the cell's editor", () -> frame.table.isEditing());
        Desk.onEdt(() -> {
            Controls.enter(frame.table.getEditorComponent(), "0");
            return null;
        });
        applyDivisor("2000");
        desk.waitFor("the question", () -> answer("Submit changes?", "Yes"));
        desk.waitFor("the refusal", () -> answer("Shares in ETF zero", "OK"));
        File kept = new File(desk.folder, "gateway/CS.ETFConfiguration.txt");
        assertFalse(new String(Files.readAllBytes(kept.toPath())).contains("VersionNumber=3"));
    }

    /** Presses the window's Close (Cancel) button; the question it asks is modal. */
    static void close(EtfConfigurationServiceFrame window)
    {
        SwingUtilities.invokeLater(() -> {
            for (Component c : Desk.find(window, AbstractButton.class.getName()))
                if (((AbstractButton) c).getAction() == window.actionCancel)
                    Desk.click(((AbstractButton) c));
        });
    }

    /** The refused change closed unsaved (No); in the window opened again a divisor typed, then Close: Yes stores it, and the window closes. */
    @Test
    public void whenClosedWithYesTheChangedDivisorIsKeptAndTheWindowCloses() throws Exception
    {
        close(frame);
        desk.waitFor("the question", () -> answer("Submit changes before close?", "No"));
        desk.waitFor("the window closed", () -> !frame.isShowing());
        EtfConfigurationServiceFrame second = (EtfConfigurationServiceFrame) desk.open("Tools", "Tools ETF Configuration Service");
        Desk.onEdt(() -> { Controls.pick(second, "MT0010"); return null; });
        desk.waitFor("the basket", () -> second.table.getRowCount() == 2 && second.actionApply.isEnabled());
        Desk.onEdt(() -> { Controls.enter(second.fldDivisor, "2500"); return null; });
        close(second);
        desk.waitFor("the question", () -> answer("Submit changes before close?", "Yes"));
        File kept = new File(desk.folder, "gateway/CS.ETFConfiguration.txt");
        desk.waitFor("version 3 of the ETF at the gateway", () -> new String(Files.readAllBytes(kept.toPath()))
            .matches("(?s).*MarketName=MTA;InstrumentID=110;IsLast=1;VersionNumber=3;PortfolioID=102;Divisor=2[.,]?500.*"));
        desk.waitFor("the window closed", () -> !second.isShowing());
    }
}
