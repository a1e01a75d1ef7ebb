package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.Container;
import java.awt.Window;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.main.support.Desk;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnBehalfOfToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("obo", "obo", "MEMBER1");
        desk.waitForStart("Company Supervisor", "Derivatives", "Privileged Market Book");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void probe() throws Exception
    {
        for (String item : new String[] { "Privileged Market Book", "Member Orders"})
        {
            try {
                Window w = desk.open("Company Supervisor", "Derivatives", item);
                System.out.println("PROBE " + item + ": " + w.getClass().getName() + " " + Desk.texts((Container) w).replace('\n', ' '));
            } catch (Throwable t) {
                System.out.println("PROBE " + item + " FAILED " + t); t.printStackTrace(System.out);
            }
        }
    }
}
