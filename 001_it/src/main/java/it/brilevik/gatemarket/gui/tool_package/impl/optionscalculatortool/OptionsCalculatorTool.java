/*
 * Entry point for the options calculator. initialize reads the logger name, icon, log file and log
 * level from the tool unit's resources, sets up logging and wires the menu item that opens the
 * calculator. A map of DataComponents, keyed by their data component ID, links server replies back
 * to calculator windows. send registers a component before forwarding its message, and each reply
 * callback finds its component through the DTCMP property of the server identifier and hands it to
 * the reply listener. Open-frame inquiry replies instead build a fresh OptionsDataComponent, and a
 * submit notification drops its component from the map.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.trsp.TrspEvent;

public class OptionsCalculatorTool extends ToolInstance implements OptionsCalculatorListener {

    /**
     * Raw map from data component ID to DataComponent. addDataComponent fills it and keeps the
     * first entry for each ID; removeDataComponent empties it.
     */
    private Map dataComponent;

    @Override
    public void initialize() {
        // The map exists only from this point, so initialize must run before any send,
        // registration or reply callback.
        dataComponent = new HashMap();

        String unit = getToolUnit().getToolId();

        // The static LOGGER_NAME is set here and read by isLog and log, so any logging call made
        // before this line passes a null name.
        LOGGER_NAME = ResourceBundleRegistry.getString(unit, "LOGGER_NAME");
        OPTIONS_CALCULATOR_ICON = (ImageIcon) ResourceLoader.getProperty(unit, "gif_OPTIONS_CALCULATOR_ICON");

        String logFile = (String) ResourceLoader.getProperty(unit, "LOG_FILE");
        // Level.parse accepts a level name such as INFO or a numeric value; an unknown string
        // throws IllegalArgumentException and stops initialize before the menu is wired.
        Level logLevel = Level.parse((String) ResourceLoader.getProperty(unit, "LOG_LEVEL"));
        _initLogger(logFile, LOGGER_NAME, logLevel);

        // The menu item is found by its path, PRICING_SETTINGS then OPTIONS_CALCULATOR, and its
        // icon is loaded by the same key as OPTIONS_CALCULATOR_ICON.
        JMenuItem menuItem = getMenuItem(new String[] { "PRICING_SETTINGS", "OPTIONS_CALCULATOR" });
        GuiConstants.setMenuIcon(menuItem, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_OPTIONS_CALCULATOR_ICON"));
        menuItem.addActionListener(new OpenCalculatorListener(this));

        setSaveFrameAvaiable(false);

        startupExecuted();
    }

    /**
     * Resolves the component for a reply. It logs the listener at INFO, reads DTCMP from serverId
     * and returns null quietly if that property is absent. Otherwise it looks the key up in the
     * map: a hit is passed to listener.perform before being returned, and a miss logs a warning
     * and returns null.
     */
    private DataComponent findDataComponent(ToolIdentifier serverId, ReceiveMessage listener) {
        DataComponent dataComponent;

        if (isLog(Level.INFO)) {
            log(Level.INFO, listener.toString());
        }

        String key = serverId.getProperty("DTCMP");
        if (key == null)
            return null;

        dataComponent = (DataComponent) this.dataComponent.get(key);
        if (dataComponent != null) {
            listener.perform(dataComponent);
        } else {
            log(Level.WARNING, "Data Component not found");
        }
        return dataComponent;
    }

    @Override
    public void _onInquireData(ToolIdentifier serverId, Delivery serverKey, boolean isSucceeded, String data, String className, String remaining, boolean isLast, long currentIndex, long total, ReceiveMessage listener) {

        DataComponent l = null;

        // Open-frame replies bypass the map. On success with frame type OptionsCalculator, a new
        // component is built from the remaining text, and the method returns whatever the outcome.
        if (className.equals(GuiConstants.OPEN_FRAME_CLASS)) {
            if (isSucceeded) {
                if (className.equals(GuiConstants.OPEN_FRAME_CLASS)) {
                    Properties p = PropertyParser.parse(remaining, Constants.FIELD_SEPARATOR);
                    String seriesName = p.getProperty(GuiConstants.FRAME_TYPE);
                    if (seriesName.equals("OptionsCalculator")) {
                        String wndId = p.getProperty("wndID");
                        // -1 means no window ID and is kept when wndID is absent or not a valid
                        // long, e.g. "12a" leaves -1 while "42" gives 42.
                        long serialNumber = -1;
                        if (wndId != null) {
                            if (wndId != null) {
                                try {
                                    serialNumber = Long.parseLong(wndId);
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                        // The new component registers itself with this tool and starts its view in
                        // its constructor, then initFromData applies the settings carried in
                        // remaining; no reference is kept here.
                        new OptionsDataComponent("OBOPrivilegedBook", this, getToolUnit().copy(), serialNumber).initFromData(remaining);
                    }
                }
            }
            return;
        }

        // All other inquiry replies are only routed to the listener through findDataComponent.
        l = findDataComponent(serverId, listener);
        if (l == null) {
            return;
        }
    }

    @Override
    public void _onInquireNotify(ToolIdentifier serverId, Delivery serverKey, boolean isSucceeded, String data, String msgClassName, long index, long total, ReceiveMessage listener) {
        DataComponent l = findDataComponent(serverId, listener);
        if (l == null) {
            return;
        }

    }

    @Override
    public void _onSubmitNotify(ToolIdentifier serverId, Delivery serverKey, boolean result, String data, String msgClassName, long index, long total, ReceiveMessage listener) {
        // A submit notification ends the exchange: once the listener has run, the component leaves
        // the map, so later replies with its DTCMP key log the not-found warning.
        DataComponent l = findDataComponent(serverId, listener);
        if (l != null) {
            removeDataComponent(l);
        }
    }

    @Override
    public void _onSubscribeData(ToolIdentifier serverId, Delivery serverKey, boolean isSucceeded, String data, String msgClassName, String returnCode, long index, long total, ReceiveMessage listener) {
        DataComponent l = findDataComponent(serverId, listener);
        if (l == null) {
            return;
        }
    }

    @Override
    public void _onSubscribeNotify(ToolIdentifier serverId, Delivery serverKey, boolean isSucceeded, String reason, String returnCode, long index, long total, ReceiveMessage listener) {
        DataComponent l = findDataComponent(serverId, listener);
        if (l == null) {
            return;
        }
    }

    @Override
    public void _onSubscribeStatus(ToolIdentifier serverId, Delivery serverKey, boolean isSucceeded, String data, String msgClassName, String returnCode, long index, long total, ReceiveMessage listener) {
        DataComponent l = findDataComponent(serverId, listener);
        if (l == null) {
            return;
        }
    }

    @Override
    public void _onTrspEvent(TrspEvent serverId) {
        super._onTrspEvent(serverId);
    }

    @Override
    public void _onUnitStatusData(ToolIdentifier serverId, Delivery serverKey, String reason, long currentIndex, ReceiveMessage listener) {
        DataComponent l = findDataComponent(serverId, listener);
        if (l == null) {
            return;
        }
    }

    @Override
    public void _onUnsubscribeNotify(ToolIdentifier serverId, Delivery serverKey, boolean isSucceeded, String partitionName, long currentIndex, long total, ReceiveMessage listener) {
        DataComponent l = findDataComponent(serverId, listener);
        if (l == null) {
            return;
        }
    }

    /**
     * Static, so every instance shares the value set by the latest initialize;
     * OptionsCalculatorView reads the icon when it shows its frame.
     */
    public static String LOGGER_NAME = null;

    public static ImageIcon OPTIONS_CALCULATOR_ICON = null;

    @Override
    public boolean isLog(Level level) {
        return AppLogger.isLoggable(LOGGER_NAME, level);
    }

    @Override
    public void lock(DataComponent context) {
    }

    @Override
    public void log(Level level, String message) {
        AppLogger.log(LOGGER_NAME, level, message);

    }

    /**
     * The component is registered before the message goes out so the reply can find it; if a
     * component with the same ID is already stored, that entry stays in place.
     */
    @Override
    public void send(DataComponent context, SendMessage report) {
        addDataComponent(context);
        sendMessageToServer(report);

        if (isLog(Level.INFO)) {
            log(Level.INFO, report.toString());
        }
    }

    @Override
    public void unlock(DataComponent context) {
    }

    /**
     * Removal is by ID, so any component with the same ID removes the stored entry, even when it
     * is a different instance.
     */
    @Override
    public void removeDataComponent(DataComponent context) {
        Object key = context.getDataComponentID();
        this.dataComponent.remove(key);
    }

    @Override
    public void addDataComponent(DataComponent context) {
        Object key = context.getDataComponentID();

        // A second component with an ID already present is ignored rather than replacing the
        // first.
        if (dataComponent.containsKey(context.getDataComponentID()) == false)
            dataComponent.put(key, context);
    }

    @Override
    public void init(ToolFrame extendToolFrameAdapter) {
        super.init(extendToolFrameAdapter);

    }

}
