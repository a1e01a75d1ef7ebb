package it.brilevik.gatemarket.gui.service;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.dictionary.DictionaryTest;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.util.DataConverter;

/**
 * The service tool's instrument lists kept on disk (service.config's SAVE_INSTRUMENTS_ON_DISK on): the first start asks
 * the gateway for each market's instruments and writes them to &lt;market&gt;.anagrafica; a second start the same day
 * reads them from there and does not ask the gateway (the file, changed between the starts, shows in the dictionary and
 * is not written again).
 */
public class InstrumentFileTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSecondStartReadsTheInstrumentsTheFirstWrote() throws Exception
    {
        File cache = new File(folder.getRoot(), "instruments");
        File settings = folder.newFolder("settings");
        File tools = new File(settings, "etc/client/tools");
        tools.mkdirs();
        String config = new String(Files.readAllBytes(new File("003_it/src/main/resources/etc/client/tools/service.config").toPath()),
            StandardCharsets.ISO_8859_1).replace("SAVE_INSTRUMENTS_ON_DISK=false", "SAVE_INSTRUMENTS_ON_DISK=true")
            .replace("SAVE_INSTRUMENTS_FOLDER=.", "SAVE_INSTRUMENTS_FOLDER=" + cache);
        Files.write(new File(tools, "service.config").toPath(), config.getBytes(StandardCharsets.ISO_8859_1));
        File bb = new File(cache, "BB.anagrafica");

        Desk desk = start(folder.newFolder("first"), settings);
        desk.waitFor("BB's instruments written", () -> bb.exists());
        String lines = new String(DataConverter.decompress(Files.readAllBytes(bb.toPath())), StandardCharsets.ISO_8859_1);
        assertTrue(lines, lines.contains("BTP 4% 2030") && new File(cache, "MMF.anagrafica").exists());
        desk.close();

        Files.write(bb.toPath(), DataConverter.compress(lines.replace("BTP 4% 2030", "BTP 4% 2030 on disk").getBytes(StandardCharsets.ISO_8859_1)));
        desk = start(folder.newFolder("second"), settings);
        Window dictionary = desk.open("Watching", "Dictionary");
        desk.waitFor("the file's instrument in the dictionary", () -> DictionaryTest.cells(dictionary).contains("BTP 4% 2030 on disk"));
        String written = new String(DataConverter.decompress(Files.readAllBytes(bb.toPath())), StandardCharsets.ISO_8859_1);
        assertTrue(written, written.contains("BTP 4% 2030 on disk"));
        desk.close();
    }

    private static Desk start(File home, File settings) throws Exception
    {
        Desk desk = Desk.start(home, settings);
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Tools", "Tools Ctrl Panel");
        desk.waitFor("the instruments' load", () -> desk.menuItem("Watching", "Dictionary").getAction() != null);
        return desk;
    }
}
