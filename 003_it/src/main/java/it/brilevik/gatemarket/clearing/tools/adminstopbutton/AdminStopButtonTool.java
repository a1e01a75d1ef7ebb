/*
 * Runs the stop-button tool: a menu entry opens the settings frame, asks the server for the
 * current slots and fills the form from the answer, and the form's Save sends the values back.
 * Replies arrive through the _on callbacks. Saved window settings wait in frameSettings until the
 * first opening applies them. Slot data is collected part by part in tempFirmTimeSlots, and submit
 * replies become a success or error dialog. Form updates from callbacks go through
 * GuiConstants.runOnEdt.
 */
package it.brilevik.gatemarket.clearing.tools.adminstopbutton;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.awt.Dimension;
import java.util.Properties;
import java.util.logging.Level;

import unnamed.ResourceBundleRegistry;
import unnamed.TradeLogger;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * The Admin Stop Button Tool.
 */
public class AdminStopButtonTool extends ClearingAdapterToolInstance {

    /**
     * Time period string format.
     */
    public static final String TIME_FORMAT = "HH:mm";
    private AdminStopButtonToolFrame adminStopButtonToolFrame;
    /**
     * True until the menu entry is first used; guards the one-time init of the frame and the
     * restore of its layout.
     */
    private boolean firstTime = true;
    /**
     * Raw frame settings from a Notify.UserSetting.Frame reply; consumed and set back to null on
     * the first opening, and still null then if none had arrived.
     */
    private StringBuilder frameSettings;
    /**
     * Slot text built up across the parts of one time-slot reply; the menu handler replaces it
     * before each inquiry, since the reply handler only appends.
     */
    private StringBuilder tempFirmTimeSlots;

    /**
     * Create the Admin Stop Button Tool.
     */
    @Override
    public void initialize() {
        this.startupMessage("Starting Admin Stop Button tool");
        this.setSaveFrameAvaiable(true);

        // The tool id keys the log level, the log file and the resource strings.
        String langId = this.getToolUnit().getToolId();
        Level l = TradeLogger.getLogLevel(langId);
        String logFile = TradeLogger.getLogFile(langId);
        this._initLogger(logFile, "Admin Stop Button Tool", l);

        // The frame is created here but only attached to the tool with init on the first menu use.
        adminStopButtonToolFrame = new AdminStopButtonToolFrame(ResourceBundleRegistry.getString(langId, "MAIN_FRAME_TITLE"), this);

        this.getMenuItem(new String[]{"TOOLS", "ADMIN_STOP_BUTTON"}).addActionListener(e -> {
            // Execute these actions only when the form is shown for the first time
            if (firstTime) {
                firstTime = false;
                // Attach the created frame to the tool
                this.init(adminStopButtonToolFrame);
                // Restore previously saved settings
                if (frameSettings == null) {
                    // With no saved settings the frame gets a 400x230 minimum size and is centred.
                    adminStopButtonToolFrame.setMinimumSize(new Dimension(400, 230));
                    adminStopButtonToolFrame.setInCenterOfScreen();
                } else {
                    String settings = frameSettings.toString();
                    adminStopButtonToolFrame.applySettings(settings);
                    // Freed frameSettings as we already restored it
                    frameSettings.delete(0, frameSettings.length());
                    frameSettings = null;
                }
            }

            // Clear string for loading time slots
            tempFirmTimeSlots = new StringBuilder();

            // Load time slots
            loadTimeSlots();

            adminStopButtonToolFrame.setVisible(true);
        });

        this.startupExecuted();
    }

    /**
     * Sends one inquiry for the slot list, made of the command line and an empty second line; the
     * answer comes back in _onInquireData under Notify.System.SolaFirmTimeSlots.
     */
    private void loadTimeSlots() {
        // Get time slots, maximum disable times and suspension enablement
        final ToolIdentifier m = this.getToolUnit().copy();
        final String[] lines = new String[]{
            "Inquire.System.SolaFirmTimeSlots ", ""
        };
        InquireMessage req = new InquireMessage(m, lines);
        this.sendMessageToServer(req);
    }

    @Override
    public void _onInquireNotify(ToolIdentifier server, Delivery sender, boolean first, String msg, String code, long adapter, long id, ReceiveMessage reqMsg) {
    }

    /**
     * Dispatches on the reply code: saved frame layout, saved user data for the frame, or the
     * time-slot list; other codes are ignored.
     */
    @Override
    public void _onInquireData(ToolIdentifier server, Delivery sender, boolean first, String msg, String code, String data, boolean last, long adapter, long id, ReceiveMessage reqMsg) {
        if (code.equals("Notify.UserSetting.Frame")) {
            // Restore saved user frame settings
            if (data != null) {
                frameSettings = new StringBuilder(data);
                // Frame settings use ';' between fields, unlike the other two replies, which use
                // Constants.FIELD_SEPARATOR. The wndID entry must parse as a long, and it is
                // echoed with the user name in the follow-up user-data inquiry.
                Properties prop = PropertyParser.parse(data, ';');
                long windowID = Long.parseLong(prop.getProperty("wndID"));
                this.loadUserSettings("Inquire.UserSetting.Data",
                    "user" + Constants.KEY_VALUE_SEPARATOR + getUserName() + Constants.FIELD_SEPARATOR +
                    "wndID" + Constants.KEY_VALUE_SEPARATOR + windowID + Constants.FIELD_SEPARATOR);
            }
        } else if (code.equals("Notify.UserSetting.Data")) {
            // Restore settings over the form
            if (data != null && data.length() != 0) {
                Properties prop = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
                final String userDataKey = "Data";
                String setting = prop.getProperty(userDataKey);
                String key = prop.getProperty("Item");
                // Item names the setting and Data holds its value; the frame routes names starting
                // with TABLE_ to its table and the rest to filter chunks.
                adminStopButtonToolFrame.setFrameData(key, setting);
            }
        } else if (code.equals("Notify.System.SolaFirmTimeSlots")) {
            // first is the reply's result flag: a failed reply, or a part with no data, falls
            // through to the defaults. Every part with data adds its slot, and last closes the
            // list and sends the slots to the form.
            if (first && data != null && !data.isEmpty()) {
                Properties prop = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
                final String startTime = prop.getProperty("StartTime");
                final String endTime = prop.getProperty("EndTime");
                // Parts 08:00/09:00 and 14:00/15:30 build "08:00,09:00|14:00,15:30|", and the bar
                // after the last slot is cut off when the last part arrives.
                tempFirmTimeSlots.append(startTime).append(",").append(endTime).append("|");
                if (last) {
                    // Fix String to be parsed
                    tempFirmTimeSlots.deleteCharAt(tempFirmTimeSlots.length() - 1);
                    final String finalSolaFirmTimeSlots = tempFirmTimeSlots.toString();

                    // The suspend flag, the limit and its enabled flag are read from the last part
                    // only.
                    final String isDisabled = prop.getProperty("Disabled");
                    final String maxDisableTimes = prop.getProperty("SuspensionsLimit");
                    final String maxDisableEnabled = prop.getProperty("SuspensionsEnabled");

                    // The slot text is copied to a String before the lambda is queued, so later
                    // changes to the builder cannot reach the form.
                    GuiConstants.runOnEdt(() -> applySettings(finalSolaFirmTimeSlots, isDisabled, maxDisableTimes, maxDisableEnabled));
                }
            } else {
                // Apply default settings
                final String[] DEFAULT_TIME_SLOT = new String[]{"", "0", "1", "0"};
                GuiConstants.runOnEdt(() -> applySettings(DEFAULT_TIME_SLOT[0], DEFAULT_TIME_SLOT[1], DEFAULT_TIME_SLOT[2], DEFAULT_TIME_SLOT[3]));
            }
        }
    }

    /**
     * Only "1" counts as true, so null or any other text gives false. A limit that does not parse,
     * null included, is logged and replaced by 1: "abc" gives 1 and "5" gives 5.
     */
    private void applySettings(String finalSolaFirmTimeSlots, String isDisabled, String maxDisableTimes, String maxDisableEnabled) {
        final boolean disabled = "1".equals(isDisabled);
        boolean maxDisabled = "1".equals(maxDisableEnabled);
        int maxDisable = 1;
        try {
            maxDisable = Integer.parseInt(maxDisableTimes);
        } catch (NumberFormatException nfe) {
            AppLogger.log("Admin Stop Button Tool", Level.SEVERE,
                    String.format("Received invalid maximum disable times: %s, forcing to 1", maxDisableTimes));
        }
        adminStopButtonToolFrame.setSettings(finalSolaFirmTimeSlots, disabled, maxDisable, maxDisabled);
    }

    /**
     * Only replies to the slot submit are handled. A false first flag is treated as failure: msg
     * is shown in an error dialog titled with the code and is logged. Otherwise a success message
     * is shown.
     */
    @Override
    public void _onSubmitNotify(ToolIdentifier server, Delivery sender, boolean first, String msg, String code, long adapter, long id, ReceiveMessage reqMsg) {

        if (code.equals("Submit.System.SolaFirmTimeSlots")) {
            if (!first) {
                // Show error dialog
                GuiConstants.runOnEdt(() -> adminStopButtonToolFrame.showError(msg, code));
                AppLogger.log("Admin Stop Button Tool", Level.SEVERE, String.format("Error changing member status: %s", msg));
            } else {
                GuiConstants.runOnEdt(() -> adminStopButtonToolFrame.showMessage("Settings correctly stored.", "Saving Time Periods"));
            }
        }
    }

    /**
     * Builds one request line of key/value fields, each closed by FIELD_SEPARATOR; booleans become
     * 1 or 0 and the limit string is sent as given. Example: slots "08:00,09:00|", not suspended,
     * limit "3" and limit on give 08:00,09:00|, 0, 3 and 1 for TimeSlotsList, Disabled,
     * SuspensionsLimit and SuspensionsEnabled.
     */
    public void saveTimeSlots(String timeslots, boolean disable, String maxdisabletimes, boolean limitdisable) {

        // Create request
        String msg = "TimeSlotsList" + Constants.KEY_VALUE_SEPARATOR + timeslots + Constants.FIELD_SEPARATOR;
        msg += "Disabled" + Constants.KEY_VALUE_SEPARATOR + (disable ? 1 : 0) + Constants.FIELD_SEPARATOR;
        msg += "SuspensionsLimit" + Constants.KEY_VALUE_SEPARATOR + maxdisabletimes + Constants.FIELD_SEPARATOR;
        msg += "SuspensionsEnabled" + Constants.KEY_VALUE_SEPARATOR + (limitdisable ? 1 : 0) + Constants.FIELD_SEPARATOR;
        final String[] lines = new String[]{
            "Submit.System.SolaFirmTimeSlots",
            msg
        };
        final ToolIdentifier s = this.getToolUnit().copy();
        // Each submit is sent with a new Delivery.
        final Delivery ses = new Delivery();
        SubmitMessage req = new SubmitMessage(s, lines);
        req.setDelivery(ses);
        this.sendMessageToServer(req);
    }
}
