package it.brilevik.gatemarket.clearing.tools.adminstopbutton;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;
import unnamed.ToolWindow;
import unnamed.Constants;

/**
 * Frame containing the admin stop button functionalities.
 */
public class AdminStopButtonToolFrame extends ClearingAdapterToolFrame {

    private AdminStopButtonPanel adminStopButtonPanel;

    /**
     * Create the form.
     *
     * @param title The window title.
     * @param tool The context.
     */
    public AdminStopButtonToolFrame(String title, ToolWindow tool) {
        super(tool);
        // This flags the frame's settings to be saved, which is how getFrameData comes to be used.
        super.setSaveToolFrame(true);
        this.setTitle(title);
        // The frame cannot be resized; only a minimum size or saved settings affect its size.
        this.setResizable(false);
        adminStopButtonPanel = new AdminStopButtonPanel(this);
        this.getContentPane().add(adminStopButtonPanel);
    }

    /**
     * Called when a window setting has changed.
     */
    @Override
    public void setFrameData(String settingName, String value) {
        // Names with the TABLE_ prefix are table settings; every other name is stored as a filter
        // chunk.
        if (settingName.startsWith("TABLE_")) {
            this.setTableValue(settingName, value);
        } else {
            this.storeFilterChunk(settingName, value);
        }
    }

    /**
     * Get application settings to save.
     */
    @Override
    public String[] getFrameData() {
        // Each buffer becomes one saved record, and each gets a "chain" marker: -1 if it is the
        // only record, 1 for the first, 2 for the middle ones and 0 for the last. Example: three
        // records get 1, 2 and 0.
        List<StringBuffer> data = new ArrayList<StringBuffer>();
        data.addAll(this.buildTableList());
        data.addAll(this.buildFilterChunks());
        String ret[] = new String[data.size()];
        for (int t = 0; t < data.size(); t++) {
            StringBuffer buf = data.get(t);
            // If both lists are empty, the loop does not run and an empty array is returned.
            if (t == 0) {
                if (data.size() == 1) {
                    buf.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.FIELD_SEPARATOR);
                } else {
                    buf.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.FIELD_SEPARATOR);
                }
            } else if (t == data.size() - 1) {
                buf.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.FIELD_SEPARATOR);
            } else {
                buf.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.FIELD_SEPARATOR);
            }
            ret[t] = buf.toString();
        }
        return ret;
    }

    /**
     * Show a message dialog for an error.
     */
    public void showError(String message, String type) {
        // The type argument is appended to the localized general error title.
        JOptionPane.showMessageDialog(this, message,
                ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + type,
                JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Show a message dialog for an information.
     */
    public void showMessage(String message, String title) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Set the settings on the main GUI.
     */
    public void setSettings(String finalSolaFirmTimeSlots, boolean disabled, int maxDisableTimes, boolean maxDisabledEnabled) {
        this.adminStopButtonPanel.setSettings(finalSolaFirmTimeSlots, disabled, maxDisableTimes, maxDisabledEnabled);
    }
}
