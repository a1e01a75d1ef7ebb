package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import it.brilevik.gatemarket.gui.util.TableFactory;

/**
 * The filter dialog of a table keeps its filters through the settings lines the desk saves: the
 * active tabs, each tab's values and the "filters off" switch come back in a new dialog.
 */
public class FilterManagerSettingsTest {

    /** The separators of the settings lines come from the desk's settings, as at the desk's start. */
    @BeforeClass
    public static void loadDeskSettings() {
        Constants.loadConfig("etc/client/DockConfig.config");
    }

    private static FilterManager newManager() {
        FilterManager manager = new FilterManager(null, TableFactory.DEFAULT_STYLE_PROVIDER,
                TableFactory.DEFAULT_MODEL_SETTINGS);
        manager.createPanels(Arrays.asList("Qty", "Price"),
                Arrays.asList(NumberFilter.class.getName(), NumberFilter.class.getName()));
        manager.setPanelObjects("Qty", new Object[] { null, null, "Qty" });
        manager.setPanelObjects("Price", new Object[] { null, null, "Price" });
        return manager;
    }

    @Test
    public void activeTabsAndTheirRangesComeBackFromTheSavedLines() throws Exception {
        FilterManager manager = newManager();
        manager.setPanelObjects("Qty", new Object[] { Double.valueOf(10), Double.valueOf(20), "Qty" });
        manager.setActiveKeys(Collections.singleton("Qty"));
        List settings = new ArrayList();
        manager.saveSettings(settings);

        FilterManager restored = newManager();
        restored.loadSettings(settings);
        assertEquals(new HashSet(Arrays.asList("Qty")), restored.getActiveKeys());
        assertArrayEquals(new Object[] { Double.valueOf(10), Double.valueOf(20), "Qty" },
                (Object[]) restored.getAllObjects().get("Qty"));
        assertFalse(restored.isActiveSelected());
        assertEquals(1, restored.getResults().length);
    }

    @Test
    public void aDateRangeComesBackToTheSecond() throws Exception {
        Calendar from = Calendar.getInstance();
        from.clear();
        from.set(2026, Calendar.DECEMBER, 10, 9, 30, 15);
        List settings = new ArrayList();
        FilterManager manager = dateManager();
        manager.setPanelObjects("Time", new Object[] { from.getTime(), null, null, "Time" });
        manager.setActiveKeys(Collections.singleton("Time"));
        manager.saveSettings(settings);

        FilterManager restored = dateManager();
        restored.loadSettings(settings);
        Object[] objects = (Object[]) restored.getAllObjects().get("Time");
        assertEquals(from.getTime(), objects[0]);
        assertEquals(null, objects[1]);
    }

    /** A date tab's Is null choice comes back with its saved line. */
    @Test
    public void aDateTabsIsNullComesBack() throws Exception {
        List settings = new ArrayList();
        FilterManager manager = dayManager();
        manager.setPanelObjects("Day", new Object[] { null, null, null, "Day", Boolean.TRUE, Boolean.FALSE });
        manager.setActiveKeys(Collections.singleton("Day"));
        manager.saveSettings(settings);

        FilterManager restored = dayManager();
        restored.loadSettings(settings);
        assertEquals(Boolean.TRUE, ((Object[]) restored.getAllObjects().get("Day"))[4]);
    }

    private static FilterManager dayManager() {
        FilterManager manager = new FilterManager(null, TableFactory.DEFAULT_STYLE_PROVIDER,
                TableFactory.DEFAULT_MODEL_SETTINGS);
        manager.createPanels(Arrays.asList("Day"), Arrays.asList(DefaultListRow.class.getName()));
        manager.setPanelObjects("Day", new Object[] { null, null, null, "Day" });
        return manager;
    }

    private static FilterManager dateManager() {
        FilterManager manager = new FilterManager(null, TableFactory.DEFAULT_STYLE_PROVIDER,
                TableFactory.DEFAULT_MODEL_SETTINGS);
        manager.createPanels(Arrays.asList("Time"), Arrays.asList(DateFilter.class.getName()));
        manager.setPanelObjects("Time", new Object[] { null, null, null, "Time" });
        return manager;
    }
}
