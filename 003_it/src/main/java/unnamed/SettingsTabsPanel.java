/*
 * Hosts two tabs built from the same admin frame, the general system settings and the stop-button
 * connection settings, and routes each settings map the caller loads to the tab that holds it.
 * Five load methods delegate to the system tab, while stop-button values and the password refresh
 * go to the second tab.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SettingsTabsPanel extends JPanel {
    private JTabbedPane tabbedPane = new JTabbedPane();
    private SystemSettingsPanel systemInfoPanel;
    private ConnectionSettingsPanel stopButtonInfoPanel;

    public SettingsTabsPanel(AdminToolFrame adminToolFrame) {
        this.systemInfoPanel = new SystemSettingsPanel(adminToolFrame);
        this.stopButtonInfoPanel = new ConnectionSettingsPanel(adminToolFrame);
        this.tabbedPane.add("General Settings", this.systemInfoPanel);
        this.tabbedPane.add("Stop Button Settings", this.stopButtonInfoPanel);
        setLayout(new BorderLayout());
        add(this.tabbedPane, "Center");
    }

    public void loadIcwsSettings(Map map) {
        this.systemInfoPanel.loadIcwsSettings(map);
    }

    public void loadCcgSettings(Map map) {
        this.systemInfoPanel.loadCcgSettings(map);
    }

    public void loadRiskSettings(Map map) {
        this.systemInfoPanel.loadRiskSettings(map);
    }

    public void loadStopButtonSettings(Map map) {
        this.stopButtonInfoPanel.loadValues(map);
    }

    /**
     * Only delegates to refreshPassword on the stop-button tab, and no other stop-button field is
     * reset here.
     */
    public void clearStopButtonSettings() {
        this.stopButtonInfoPanel.refreshPassword();
    }

    public void loadConnectionSettings(Map map) {
        this.systemInfoPanel.loadConnectionSettings(map);
    }

    public void loadUploadSettings(Map map) {
        this.systemInfoPanel.loadUploadSettings(map);
    }
}
