package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.orderbook.toolframe.OrderBookWindow;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * An Idem Order Book that the supervisor saved (Session > Save Environment) queried for user trader on market BB comes
 * back at the next login with that query: its user code, its title and the user's orders.
 */
public class CompanySupervisionSavedWindowTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        // the window and its data as Save Environment left them at the gateway
        File gateway = new File(folder.getRoot(), "gateway");
        gateway.mkdirs();
        Files.write(new File(gateway, "UserSetting.Frame.txt").toPath(), ("user=SUPERVISOR;toolName=companysupervision;"
            + "windowType=obw;wndID=1797204818079;desk=-1;title=Order Book;suffix=trader, BB;locationX=100;locationY=150;"
            + "sizeWidth=750;sizeHeight=670;wndState=0\nuser=SUPERVISOR;toolName=login;windowType=;wndID=1797204818070;desk=0;"
            + "title=Login;suffix=;locationX=485;locationY=383;sizeWidth=310;sizeHeight=257;wndState=0\n")
            .getBytes(StandardCharsets.ISO_8859_1));
        Files.write(new File(gateway, "UserSetting.Data.txt").toPath(), ("User=supervisor;WndID=1797204818079;Item=obw_0;"
            + "Data=eJxb85aBtbiIQTArsSxRr7QkM0fPI7E4wzexgJX91sHDYgkXmRmY3Bi4cvITU9wSk0vyizwZOEsyilKLM/JzUioK7B0YQICnnANICgAxSw"
            + "kDR3FBTmZJSH4B3NycxLx0Pc+8ktT01CKhRwuWfG9st2BiYPRkYC1LzClNrShiEECo8yvNTUotalszVZZ7yoNuJgaGigKguRUlDMy52SUlDExOTi"
            + "UM3GArnPJLSvLzigsZ6hiYGRgYJUoYWEqLU4tKGNhKihJTUosqABigRJM=\n"
            // the login window's items: the desk (the desk shown, the desks' names) and the global settings
            + "User=supervisor;WndID=1797204818070;Item=deskData;Data=activeDesk\u001C0\u001EdeskName\u001CDesk1\n"
            + "User=supervisor;WndID=1797204818070;Item=globalSettings_0;Data=eJxb85aBtbiIQTArsSxRr7QkM0fPI7E4wzexgJX91sHDYgk"
            + "XmRmY3Bi4cvITU9wSk0vyizwZOEsyilKLM/JzUioK7B0YQICnnANICgAxWwkDj7OPv7N3vIerp7tHSAkDs5GxQQkDO0QwEsg3tjQvYeCG8MM9XUI8Y"
            + "Gq4IGK+/i6uJQyMjiUMwhABR59wx8jgeH+/+BD/AKCMH9y4CKBWUyPTCgCD3zQ/\n").getBytes(StandardCharsets.ISO_8859_1));
        desk = Desk.start(folder.getRoot());
        desk.login("supervisor", "supervisor", "MEMBER1");
        desk.waitForStart("Company Supervisor", "Idem", "Order Book");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void theSavedOrderBookComesBackWithItsQuery() throws Exception
    {
        desk.waitFor("the saved Order Book", () -> desk.windowWith(OrderBookWindow.class.getName()) != null);
        Window book = desk.windowWith(OrderBookWindow.class.getName());
        desk.waitFor("trader's orders", () -> ((JTable) Desk.find(book, JTable.class.getName()).get(0)).getRowCount() == 3);
        // the title takes the query once both books have answered
        desk.waitFor("the query in the title", () -> ((JFrame) book).getTitle().endsWith(", BB"));
        assertEquals("trader Order Book trader, BB", Desk.onEdt(() -> ((JTextField) Desk.find(book, JTextField.class.getName())
            .get(0)).getText() + " " + ((JFrame) book).getTitle()));
    }
}
