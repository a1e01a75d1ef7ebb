package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.Constants;
import unnamed.EditableColumnTable;

/**
 * The control panel of an ADMIN desk (DockConfig's ADMIN_MODE): System Monitor also holds TRX Market Contexts, the
 * members' transaction contexts on their markets (System.MemberMarketContextStatus), and Dissemination Market
 * Contexts, the markets' data contexts (System.MarketContextStatus); a context's Recovery Attempts typed in its table
 * goes to the gateway (Submit.System.SetRecoveryAttempts), which keeps it.
 */
public class CtrlPanelMarketContextsTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        Constants.put("ADMIN_MODE", "true");
        desk.login("admin", "admin", "MEMBER1");
        desk.waitForStart("Tools", "Tools Ctrl Panel");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void listsTheMarketContextsAndKeepsAMembersRecoveryAttempts() throws Exception
    {
        desk.open("Tools", "Tools Ctrl Panel");
        desk.waitFor("the control panel's window", () -> desk.windowWith(CtrlPanelTree.class.getName()) != null);
        Window window = desk.windowWith(CtrlPanelTree.class.getName());
        JTree tree = Desk.onEdt(() -> (JTree) Desk.find(window, CtrlPanelTree.class.getName()).get(0));
        // the markets' data contexts, each with its status and recovery attempts
        desk.waitFor("Dissemination Market Contexts", () -> Desk.onEdt(
            () -> Controls.clickRow(tree, "System Monitor", "Dissemination Market Contexts") && Controls.cells(shown(window))
                .contains("MTA;MTA_DS;Not Connected;5;")));
        // the members' transaction contexts, each member by its name
        desk.waitFor("TRX Market Contexts", () -> Desk.onEdt(
            () -> Controls.clickRow(tree, "System Monitor", "TRX Market Contexts") && Controls.cells(shown(window))
                .contains("Clearing Member One;BB;BB_CLR01_TRX;60;Under Connection;5;1;")));
        EditableColumnTable contexts = Desk.onEdt(() -> shown(window));
        // First Member's MTA context: its recovery attempts double-clicked, 7 typed and Enter
        Desk.onEdt(() -> {
            int row = Controls.row(contexts, "ContextName", "MTA_MEMBER1_TRX");
            Controls.click(contexts, contexts.getCellRect(row, Controls.column(contexts, "RecoveryAttempts"), true), MouseEvent.BUTTON1, 2);
            return null;
        });
        desk.waitFor("the cell's editor", () -> contexts.isEditing());
        Desk.onEdt(() -> { Controls.enter((JTextField) contexts.getEditorComponent(), "7"); return null; });
        desk.waitFor("the recovery attempts kept", () -> table("System.MemberMarketContextStatus").contains(
            "RequestedMember=MEMBER1;MarketName=MTA;ContextName=MTA_MEMBER1_TRX;ServiceID=60;ContextStatus=Not Connected;RecoveryAttempts=7"));
        desk.waitFor("the recovery attempts shown", () -> Desk.onEdt(() -> Controls.cells(contexts))
            .contains("First Member;MTA;MTA_MEMBER1_TRX;60;Not Connected;7;1;"));
    }

    /**
     * The admin's control panel also shows a member's status and its operators' on its markets (MM.MarketMemberStatus,
     * MM.MarketOperatorStatus, service 60): First Member's Market Operators clicked, it and its operator TRADER are active
     * on BB.
     */
    @Test
    public void showsTheMembersStatusAndItsOperatorsOnItsMarkets() throws Exception
    {
        if (desk.windowWith(CtrlPanelTree.class.getName()) == null)
            desk.open("Tools", "Tools Ctrl Panel");
        desk.waitFor("the control panel's window", () -> desk.windowWith(CtrlPanelTree.class.getName()) != null);
        Window window = desk.windowWith(CtrlPanelTree.class.getName());
        JTree tree = Desk.onEdt(() -> (JTree) Desk.find(window, CtrlPanelTree.class.getName()).get(0));
        desk.waitFor("First Member's Market Operators clicked", () -> Desk.onEdt(() -> Controls.clickRow(tree, "First Member", "Market Operators")));
        desk.waitFor("the member and its operator active on BB", () -> Desk.onEdt(() -> CtrlPanelToolTest.operators(window)).contains("BB Active")
            && Desk.onEdt(() -> CtrlPanelToolTest.operators(window)).contains("TRADER Active"));
    }

    /** The market contexts' table that shows in the window. */
    static EditableColumnTable shown(Window window)
    {
        for (java.awt.Component c : Desk.find(window, EditableColumnTable.class.getName()))
            if (c.isShowing())
                return (EditableColumnTable) c;
        return null;
    }

    static String table(String name) throws Exception
    {
        return new String(Files.readAllBytes(new File(desk.folder, "gateway/" + name + ".txt").toPath()), StandardCharsets.UTF_8);
    }
}
