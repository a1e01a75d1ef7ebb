/*
 * Hosts the monitor table and turns the monitor's state into saved entries. Loaded items are
 * routed by key prefix: TABLE_ keys to table values, MONITOR_ keys to applyMonitorSetting, and any
 * other key to filter chunks. applyMonitorSetting pushes the enabled classes and the on-top and
 * startup flags back to MonitorTool. getFrameData joins table, filter and settings entries and
 * tags each with a chain position. As the settings dialog's SettingsHandler it delegates reads and
 * writes to the context, which must be a MonitorTool.
 */
package it.brilevik.gatemarket.clearing.tools.monitor;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.Constants;
import unnamed.ResourceBundleRegistry;
import unnamed.NotificationSettingsDialog;
import unnamed.SettingsHandler;
import unnamed.ToolWindow;

public class MonitorToolFrame extends ClearingAdapterToolFrame implements SettingsHandler {

	private static final String MONITOR_NOTIFY = "MONITOR_NOTIFY";
	private static final String MONITOR_SETTINGS = "MONITOR_SETTINGS";

	private MonitorToolPanel monitorToolPanel;

	public MonitorToolFrame(String title, ToolWindow context) {
		super(context);

		setSaveToolFrame(true);
		setTitle(title);

		monitorToolPanel = new MonitorToolPanel(this, ClearingConstants.today);

		getContentPane().add(monitorToolPanel);
	}

	public MonitorToolPanel getMonitorToolPanel() {
		return monitorToolPanel;
	}

	@Override
	public void setFrameData(String key, String data) {
		if (key.startsWith("TABLE_")) {
			setTableValue(key, data);
		} else if(key.startsWith("MONITOR_")) {
			applyMonitorSetting(key, data);
		} else {
			storeFilterChunk(key, data);
		}
	}

	/**
	 * Chain markers: a lone entry gets -1, the first of several gets 1, the last gets 0 and any in
	 * between get 2, so four entries give 1, 2, 2, 0. Every element must be a StringBuffer or the
	 * cast throws.
	 */
	@Override
	public String[] getFrameData() {
		List list = new ArrayList();
		List tableList = buildTableList();
		list.addAll(tableList);
		List filterChunkList = buildFilterChunks();
		list.addAll(filterChunkList);
		List settingsList = buildSettingsEntries();
		list.addAll(settingsList);
		String[] saveData = new String[list.size()];

		for (int i = 0; i < list.size(); i++) {
			StringBuffer settingsStr = (StringBuffer) list.get(i);
			if (i == 0) {
				if (list.size() == 1) {
					settingsStr.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.ENTRY_SEPARATOR);
				} else {
					settingsStr.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.ENTRY_SEPARATOR);
				}
			} else if (i == list.size() - 1) {
				settingsStr.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.ENTRY_SEPARATOR);
			} else {
				settingsStr.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.ENTRY_SEPARATOR);
			}
			saveData[i] = settingsStr.toString();
		}

		return saveData;
	}


	/**
	 * When disconnected the title shows a localized error suffix; when connected the suffix is
	 * cleared.
	 */
	public void setMarketConnected(boolean connected) {
		if(!connected) {
			super.setTitleSuffix(ResourceBundleRegistry.getString("MSG_ERROR_MARKET_DISCONNECTED"));
		} else {
			super.setTitleSuffix("");
		}
	}


	/**
	 * Produces one MONITOR_NOTIFY entry listing each enabled class followed by '|', e.g. [A, B]
	 * gives "A|B|". It then adds one MONITOR_SETTINGS entry per setting, written as key,
	 * separator, value and '|'.
	 */
	public List buildSettingsEntries() {
		List list = new ArrayList();

		StringBuffer entryNotif = new StringBuffer();
		for (Iterator iterator = ((MonitorTool) getContext()).getUserNotifications().iterator(); iterator.hasNext();) {
			Object notif = iterator.next();
			entryNotif.append(notif);
			entryNotif.append("|");
		}

		list.add(buildDataParams(MONITOR_NOTIFY, entryNotif.toString()));

		Map settingsMap = ((MonitorTool) getContext()).getSettings();

		for (Iterator iterator = settingsMap.keySet().iterator(); iterator.hasNext();) {
			Object key = iterator.next();
			StringBuilder str = new StringBuilder();
			str.append(key).append(Constants.KEY_VALUE_SEPARATOR).append(settingsMap.get(key)).append("|");
			list.add(buildDataParams(MONITOR_SETTINGS, str.toString()));
		}

		return list;

	}

	/**
	 * Reverses buildSettingsEntries. Splitting on a quoted '|' drops trailing empty pieces, so
	 * "A|B|" yields [A, B]. Each MONITOR_SETTINGS piece must hold key, separator and value, or
	 * sets[1] throws. Since each saved entry holds one setting, a call usually applies a
	 * single-entry map.
	 */
	public void applyMonitorSetting(String key, String data) {

		String[] cmd = data.split(Pattern.quote("|"));

		if (MONITOR_NOTIFY.equals(key)) {
			List userNotifications = Arrays.asList(cmd);
			((MonitorTool) getContext()).setUserNotifications(userNotifications);
		} else if (MONITOR_SETTINGS.equals(key)) {
			Map settingsEntries = new HashMap();
			for (String setting : cmd) {
				String[] sets = setting.split(String.valueOf(Constants.KEY_VALUE_SEPARATOR));
				settingsEntries.put(sets[0], sets[1]);
			}
			((MonitorTool) getContext()).applySettings(settingsEntries);
		}

	}

	/**
	 * This frame is both the dialog's parent and its SettingsHandler; saveSettings and onCancel
	 * are the callbacks.
	 */
	public void showSettingsDialog() {
		String title = "Monitor settings";
    	NotificationSettingsDialog dialog = new NotificationSettingsDialog(this, title, true, this);
    	dialog.pack();
    	dialog.setLocationRelativeTo(this);
    	dialog.setVisible(true);
	}

	@Override
	public void onCancel() {}

	/**
	 * Order matters: setOpenOnStartup(true) opens the frame right away. A missing flag parses as
	 * false.
	 */
	@Override
	public void saveSettings(Map settings) {
		((MonitorTool) getContext()).setAlwaysOnTop(Boolean.parseBoolean(((String) settings.get("ALWAYS_ON_TOP"))));
		((MonitorTool) getContext()).setOpenOnStartup(Boolean.parseBoolean(((String) settings.get("OPEN_AT_STARTUP"))));
		((MonitorTool) getContext()).setUserNotifications((List) settings.get("USER_NOTIFICATIONS"));
	}

	@Override
	public List getUserNotifications() {
		return ((MonitorTool) getContext()).getUserNotifications();
	}

	@Override
	public Map getSettings() {
		return ((MonitorTool) getContext()).getSettings();
	}

	/**
	 * The tool id serves as the resource bundle name.
	 */
	@Override
	public String getBundleName() {
		return getContext().getToolUnit().getToolId();
	}

	public void clearMessages() {
		monitorToolPanel.clearMessages();
	}

}
