/*
 * Dialog that lets a user choose which registered notifications to subscribe to and set two
 * display options. The SettingsHandler passed in supplies the bundle for labels, the currently
 * subscribed notification classes and a settings map; the constructor builds the check list and
 * option boxes from these, then loads the two options. OK calls saveSettings, which gathers the
 * checked items and both options into one map for the handler and disposes the dialog. Close calls
 * the handler's onCancel and disposes.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.clearing.tools.monitor.notifications.Notify;
import it.brilevik.gatemarket.clearing.tools.monitor.notifications.NotifyRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class NotificationSettingsDialog extends JDialog
{
	/**
	 * Package-private so CloseListener can reach the handler's onCancel.
	 */
	SettingsHandler sdHandler;

	private CheckList checkList;
	private JCheckBox onTop;
	private JCheckBox onStartup;

	public NotificationSettingsDialog(Frame parent, String title, boolean modal, SettingsHandler sdHandler)
	{
		super(parent, title, modal);
		this.sdHandler = sdHandler;
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());
		add(createListPanel(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
		// Must run after createListPanel, which creates the two check boxes this method sets.
		loadSettings();
	}

	private JPanel createListPanel()
	{
		checkList = createCheckList();
		checkList.setAlignmentX(Box.LEFT_ALIGNMENT);

		JScrollPane listScrollPaneScrollPane = new JScrollPane(checkList);
		listScrollPaneScrollPane.setAlignmentX(Box.LEFT_ALIGNMENT);

		// These labels come from the handler's bundle, while the OK and Close buttons use the
		// one-argument lookup.
		onTop = new JCheckBox(ResourceBundleRegistry.getString(sdHandler.getBundleName(), "SHOW_ON_TOP"));
		onStartup = new JCheckBox(ResourceBundleRegistry.getString(sdHandler.getBundleName(), "RUN_AT_STARTUP"));

		JLabel label = new JLabel(ResourceBundleRegistry.getString(sdHandler.getBundleName(), "SUBSCRIBED_NOTIFICATION"));
		label.setLabelFor(checkList);

		JPanel checkPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		checkPanel.setAlignmentX(Box.LEFT_ALIGNMENT);
		checkPanel.add(onTop);
		checkPanel.add(Box.createHorizontalGlue());
		checkPanel.add(onStartup);

		JPanel listPanel = new JPanel();
		listPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
		listPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		listPanel.add(label);
		listPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		listPanel.add(listScrollPaneScrollPane);
		listPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		listPanel.add(checkPanel);
		listPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		return listPanel;
	}

	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		JButton okButton = new JButton(ResourceBundleRegistry.getString("OK"));
		okButton.addActionListener(new NotifySettingsOkListener(this));

		JButton closeButton = new JButton(ResourceBundleRegistry.getString("CLOSE"));
		closeButton.addActionListener(new CloseListener(this));

		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		buttonPanel.add(closeButton);
		LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");
		return buttonPanel;
	}

	private CheckList createCheckList()
	{
		List<Notify> notifies = NotifyRegistry.getNotifies();

		List userNotifies = sdHandler.getUserNotifications();

		Vector<CheckItem> items = new Vector<CheckItem>(notifies.size());

		for (Notify item : notifies)
		{
			CheckItem checkItem = new CheckItem(item.getName(), item.getNotifyClass());
			// An item starts checked when the handler's subscription list contains its notify
			// class.
			if (userNotifies.contains(item.getNotifyClass()))
				checkItem.setSelected(true);

			items.add(checkItem);
		}

		return new CheckList(items);
	}

	private void loadSettings()
	{
		Map values = sdHandler.getSettings();

		// A missing key gives parseBoolean a null and the box starts unchecked; saveSettings
		// writes these keys as the strings "true" or "false".
		onStartup.setSelected(Boolean.parseBoolean((String) values.get("OPEN_AT_STARTUP")));
		onTop.setSelected(Boolean.parseBoolean((String) values.get("ALWAYS_ON_TOP")));
	}

	/**
	 * Stores the booleans as strings so loadSettings can read them back with parseBoolean;
	 * USER_NOTIFICATIONS holds the value of every checked item, in list order.
	 */
	final void saveSettings()
	{
		Map values = new HashMap();

		ListModel lm = checkList.getModel();

		List notifies = new ArrayList();

		for (int index = 0; index < lm.getSize(); index++)
		{
			CheckItem item = (CheckItem) lm.getElementAt(index);
			if (item.isSelected())
				notifies.add(item.getValue());
		}

		values.put("USER_NOTIFICATIONS", notifies);

		values.put("ALWAYS_ON_TOP", String.valueOf(onTop.isSelected()));

		values.put("OPEN_AT_STARTUP", String.valueOf(onStartup.isSelected()));

		sdHandler.saveSettings(values);

		// The dialog closes only after the handler's saveSettings returns; if that call throws,
		// the dialog stays open.
		dispose();
	}

}
