package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the what-if margins from the risk management menu: the portfolios with a margin limit that
 * the margin limits tool receives from the clearing house (stubs/gateway/Clearing.*PortfolioParameters.txt,
 * Clearing.MarginLimitParameters.txt) reach the what-if through the portfolio data observable and its portfolio
 * selection lists them. For the selected portfolio the member edits the positions delta: a series double-clicked in
 * the dialog becomes a delta row, once its quantity and price are filled Add hands the rows to the what-if's delta list,
 * and Calculate shows the margin the clearing house's engine answers (the stand-in's MarginEngine: quantity times price
 * of the delta, 10 x 0.55).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RiskWhatIfToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.RiskWhatIfFrame";
    static final String DELTA_DIALOG = "unnamed.PortfolioDialog3";
    static final String RESULT = "it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.ExpandableDetailsPanel";

    static Workstation ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Risk Management", "What If Margins");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.gateway.close();
    }

    @Test
    public void opensFromItsMenuAndCalculatesTheMarginOfAPositionsDelta() throws Exception
    {
        List<String> portfolios = new ArrayList<String>();
        ws.waitFor("the portfolios in the selection", () -> {
            portfolios.clear();
            if (ws.windowWith(FRAME) == null)
                return false;
            TreeModel tree = tree().getModel();
            for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++)
                portfolios.add(String.valueOf(tree.getChild(tree.getRoot(), i)));
            return portfolios.size() == 2;
        });
        portfolios.sort(null);
        assertEquals("[Equity derivatives, Government bonds]", portfolios.toString());

        select("Equity derivatives");
        ws.waitFor("the positions delta button", () -> Desk.button(ws.windowWith(FRAME), "Edit Positions Delta").isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(FRAME), "Edit Positions Delta")));
        ws.waitFor("the series of the delta dialog", () -> ws.windowWith(DELTA_DIALOG) != null
            && showing(ws.windowWith(DELTA_DIALOG), "unnamed.ColumnHidingTable").getRowCount() > 0);
        Desk.onEdt(() -> {
            JTable series = showing(ws.windowWith(DELTA_DIALOG), "unnamed.ColumnHidingTable");
            Controls.click(series, 0, 0, MouseEvent.BUTTON1, 2);
            return null;
        });
        ws.waitFor("the delta row", () -> showing(ws.windowWith(DELTA_DIALOG), "unnamed.EditableColumnTable").getRowCount() == 1);
        Desk.onEdt(() -> {
            for (Component c : Desk.find(ws.windowWith(DELTA_DIALOG), "unnamed.EditableColumnTable"))
                for (int i = 0; c.isShowing() && i < ((JTable) c).getColumnCount(); i++)
                    if ("Volume".equals(((JTable) c).getColumnName(i)))
                        Controls.edit((JTable) c, 0, i, "10");
                    else if ("Price".equals(((JTable) c).getColumnName(i)))
                        Controls.edit((JTable) c, 0, i, "0.55");
            return null;
        });
        ws.waitFor("the Add button", () -> Desk.button(ws.windowWith(DELTA_DIALOG), "Add").isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(DELTA_DIALOG), "Add")));
        ws.waitFor("the calculate button", () -> ws.windowWith(DELTA_DIALOG) == null
            && Desk.button(ws.windowWith(FRAME), "Calculate Margin Limit").isEnabled());
        assertEquals(1, Desk.onEdt(() -> showing(ws.windowWith(FRAME), "it.brilevik.gatemarket.gui.ui.table.GTable").getRowCount()).intValue());

        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(FRAME), "Calculate Margin Limit")));
        ws.waitFor("the what-if margin", () -> ws.windowWith(RESULT) != null);
        assertTrue(Desk.texts(ws.windowWith(RESULT)), Desk.texts(ws.windowWith(RESULT)).contains("Margin: 5.50 EUR"));
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(RESULT), "OK")));
    }

    /**
     * The bonds portfolio: its aggregated bond positions (stubs/gateway/Internal.Risk.BondAggrPositions.txt) show in the
     * what-if, the delta dialog lists the bond instruments (Internal.Risk.BondInstruments.txt), and a bond double-clicked
     * there becomes a delta row that the dialog can show.
     */
    @Test
    public void editsTheDeltaOfABondsPortfolioFromTheBondList() throws Exception
    {
        ws.waitFor("the portfolios in the selection", () -> ws.windowWith(FRAME) != null && tree().getRowCount() == 2);
        select("Government bonds");
        ws.waitFor("the bond positions", () -> {
            for (Component panel : Desk.find(ws.windowWith(FRAME), "unnamed.BondsPortfolioRightTableView"))
                for (Component c : Desk.find(panel, "it.brilevik.gatemarket.gui.ui.table.GTable"))
                    if (c.isShowing() && ((JTable) c).getRowCount() == 2)
                        return true;
            return false;
        });

        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(FRAME), "Edit Positions Delta")));
        ws.waitFor("the bonds of the delta dialog", () -> ws.windowWith(DELTA_DIALOG) != null
            && showing(ws.windowWith(DELTA_DIALOG), "unnamed.ColumnHidingTable").getRowCount() == 2);
        String isin = Desk.onEdt(() -> {
            JTable bonds = showing(ws.windowWith(DELTA_DIALOG), "unnamed.ColumnHidingTable");
            String picked = null;
            for (int i = 0; i < bonds.getColumnCount(); i++)
                picked = String.valueOf(bonds.getValueAt(0, i)).startsWith("IT0000004") ? String.valueOf(bonds.getValueAt(0, i)) : picked;
            Controls.click(bonds, 0, 0, MouseEvent.BUTTON1, 2);
            return picked;
        });
        ws.waitFor("the delta row", () -> showing(ws.windowWith(DELTA_DIALOG), "unnamed.EditableColumnTable").getRowCount() == 1);
        // the delta row renders (its market cell holds the Market) and holds the bond picked
        String shown = Desk.onEdt(() -> {
            StringBuilder texts = new StringBuilder();
            for (Component c : Desk.find(ws.windowWith(DELTA_DIALOG), "unnamed.EditableColumnTable"))
                for (int i = 0; c.isShowing() && i < ((JTable) c).getColumnCount(); i++)
                {
                    Component cell = ((JTable) c).prepareRenderer(((JTable) c).getCellRenderer(0, i), 0, i);
                    texts.append(cell instanceof javax.swing.JLabel ? ((javax.swing.JLabel) cell).getText() : "").append('|');
                }
            return texts.toString();
        });
        assertTrue(isin + " in " + shown, isin != null && shown.contains(isin));
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(DELTA_DIALOG), "Close")));
        ws.waitFor("the delta dialog closed", () -> ws.windowWith(DELTA_DIALOG) == null);
    }

    /**
     * The what-if's Massive Upload reads a positions delta from a file (its first line the heading the upload schema
     * sets for its kind, etc/client/massiveuploadschemas/CSVSchemas.xml): each row becomes a delta row of the
     * dialog, with the series or bond, side and quantity of the file, and is valid (not marked) when, for the
     * derivatives, its sub-account is one the data storage holds for the firm
     * (stubs/gateway/Clearing.SubAccountParameters.txt) and, for the bonds, the bond is one of the bond list
     * (Internal.Risk.BondInstruments.txt), its market a bond market and its term settlement date (MM/dd/yy) to come.
     */
    @Test
    public void uploadsAPositionsDeltaOfEachKindFromAFile() throws Exception
    {
        upload("Equity derivatives", "Shares/Derivatives", "MarketId,ISINCode,AbiCode,AccountType,SubAccount,LongShort,Quantity\n"
            + "DER,IT0000001001,01001,C,SUB01,L,7\n", "IT0000001001");
        upload("Government bonds", "Bonds", "MarketId,ISINCode,AbiCode,AccountType,LongShort,Quantity,TradeType,RepoRate,"
            + "SpotSettlementDate,TermSettlementDate\n04,IT0000004001,01001,P,L,7,Cash,,,12/31/35\n", "IT0000004001");
    }

    /**
     * Ctrl+C on the delta rows, uploaded for two members with their sub-accounts, copies each row as it shows: with
     * its own member and sub-account.
     */
    @Test
    public void copiesEachDeltaRowWithItsOwnMemberAndSubAccount() throws Exception
    {
        openUpload("Equity derivatives", "Shares/Derivatives", "MarketId,ISINCode,AbiCode,AccountType,SubAccount,LongShort,"
            + "Quantity\nDER,IT0000001001,01001,C,SUB01,L,7\nDER,IT0000001002,01002,C,SUB02,L,5\n", folder.newFile("two.csv"));
        ws.waitFor("the uploaded delta rows", () -> ws.windowWith(DELTA_DIALOG) != null
            && showing(ws.windowWith(DELTA_DIALOG), "unnamed.EditableColumnTable").getRowCount() == 2);
        Desk.onEdt(() -> {
            for (Component c : Desk.find(ws.windowWith(DELTA_DIALOG), "unnamed.EditableColumnTable"))
                for (int i = 0; c.isShowing() && i < ((JTable) c).getColumnCount(); i++)
                    if ("AbiCode".equals(((JTable) c).getColumnName(i)))
                    {
                        Controls.press(c, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
                        Controls.press(c, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
                    }
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(DELTA_DIALOG), "Close")));
        ws.waitFor("the delta dialog closed", () -> ws.windowWith(DELTA_DIALOG) == null);
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        List<String> rows = new ArrayList<String>();
        for (String line : copied.split("\n"))
        {
            List<String> cells = Arrays.asList(line.split("\t"));
            if (cells.contains("IT0000001001"))
                rows.add(cells.contains("01001") + " " + cells.contains("SUB01"));
            if (cells.contains("IT0000001002"))
                rows.add(cells.contains("01002") + " " + cells.contains("SUB02"));
        }
        assertEquals(copied, "[true true, true true]", rows.toString());
    }

    static void upload(String portfolio, String kind, String csv, String isin) throws Exception
    {
        openUpload(portfolio, kind, csv, folder.newFile(kind.replace('/', '_') + ".csv"));
        ws.waitFor("the uploaded delta row", () -> ws.windowWith(DELTA_DIALOG) != null
            && showing(ws.windowWith(DELTA_DIALOG), "unnamed.EditableColumnTable").getRowCount() == 1);
        String row = deltaRow();
        // each cell of the row renders (the market cell of a bond row reads the market its MarketId names)
        Desk.onEdt(() -> {
            JTable delta = showing(ws.windowWith(DELTA_DIALOG), "unnamed.EditableColumnTable");
            for (int i = 0; i < delta.getColumnCount(); i++)
                delta.prepareRenderer(delta.getCellRenderer(0, i), 0, i);
            return null;
        });
        // the side L shows as PositionType 0
        assertTrue(row, row.contains("=" + isin + " ") && row.contains("PositionType=0 ") && row.contains("Volume=7 ")
            && !row.contains("Color=false"));
        if (kind.equals("Shares/Derivatives"))
        {
            // an edited row is checked again (its fields, the price entered there too, against the kind's schema): the
            // house account picked, whose sub-accounts on DER do not hold SUB01, marks it
            Desk.onEdt(() -> {
                for (Component c : Desk.find(ws.windowWith(DELTA_DIALOG), "unnamed.EditableColumnTable"))
                    for (int i = 0; c.isShowing() && i < ((JTable) c).getColumnCount(); i++)
                        if ("AccountType".equals(((JTable) c).getColumnName(i)))
                        {
                            Controls.click((JTable) c, 0, i, MouseEvent.BUTTON1, 1);
                            Controls.choose((JComboBox<?>) ((JTable) c).getEditorComponent(), "H");
                        }
                return null;
            });
            ws.waitFor("the edited row marked", () -> deltaRow().contains("Color=false"));
        }
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(DELTA_DIALOG), "Close")));
        ws.waitFor("the delta dialog closed", () -> ws.windowWith(DELTA_DIALOG) == null);
    }

    /** Writes the positions delta of that kind to the file and uploads it for the portfolio from the what-if's Massive Upload. */
    static void openUpload(String portfolio, String kind, String csv, File file) throws Exception
    {
        Files.write(file.toPath(), csv.getBytes("UTF-8"));
        ws.waitFor("the portfolios in the selection", () -> ws.windowWith(FRAME) != null && tree().getRowCount() == 2);
        select(portfolio);
        ws.waitFor("the upload button", () -> Desk.button(ws.windowWith(FRAME), "Massive Upload").isEnabled());
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(FRAME), "Massive Upload")));
        String upload = "it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.upload.WhatIfUploadFrame";
        ws.waitFor("the upload window", () -> ws.windowWith(upload) != null);
        Desk.onEdt(() -> {
            for (Component c : Desk.find(ws.windowWith(upload), JComponent.class.getName()))
                if (((JComponent) c).getBorder() instanceof TitledBorder
                    && kind.equals(((TitledBorder) ((JComponent) c).getBorder()).getTitle()))
                {
                    Controls.type(Desk.find(c, JTextField.class.getName()).get(0), file.getPath());
                    Desk.click(Desk.button((Container) c, "Upload"));
                }
            return null;
        });
    }

    /** The delta dialog's row, column=value, from its showing tables. */
    static String deltaRow() throws Exception
    {
        return Desk.onEdt(() -> {
            StringBuilder cells = new StringBuilder();
            for (Component c : Desk.find(ws.windowWith(DELTA_DIALOG), JTable.class.getName()))
                for (int i = 0; c.isShowing() && ((JTable) c).getRowCount() == 1 && i < ((JTable) c).getColumnCount(); i++)
                    cells.append(((JTable) c).getColumnName(i)).append('=').append(((JTable) c).getValueAt(0, i)).append(' ');
            return cells.toString();
        });
    }

    static void select(String portfolio) throws Exception
    {
        Desk.onEdt(() -> {
            for (int r = 0; r < tree().getRowCount(); r++)
                if (portfolio.equals(String.valueOf(tree().getPathForRow(r).getLastPathComponent())))
                    Controls.click(tree(), tree().getRowBounds(r));
            return null;
        });
    }

    static JTree tree()
    {
        return (JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0);
    }

    /** The first showing table of that class under the window. */
    static JTable showing(Window window, String className)
    {
        for (Component c : Desk.find(window, className))
            if (c.isShowing())
                return (JTable) c;
        throw new AssertionError("no showing " + className);
    }
}
