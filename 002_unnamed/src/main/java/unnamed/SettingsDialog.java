/*
 * Non-modal dialog that shows filter panels as tabs placed on the left, above a row holding a
 * global checkbox and OK, apply and cancel buttons. The buttons and the window-close event go
 * through small listener classes into cancel, onOk and onApply. Those three only forward to the
 * single SettingsDialogListener, so setListener must be called before any of them fire. Tab panels
 * are kept by key so setTabActive can recolour the tab of a given filter. Showing the dialog
 * centres it on the owner frame and keeps it within the screen.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class SettingsDialog extends JDialog 
{
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	/**
	 * Maps each tab key to its panel so that setTabActive can find the tab index.
	 */
	private Map  keyToPanel;
	private SettingsDialogListener listener;
	private JButton okButton;
	private JButton applyButton;
	private JButton cancelButton;
	private JPanel buttonPanel;
	private JTabbedPane tabbedPane;
	private JCheckBox activeCheckBox;
	private Frame parent;

	public SettingsDialog(
			Frame parent,
			ContainerSettings containerSettings,
			TextSettings textSettings)
	{
		// Passing false makes the dialog non-modal, so the owner frame stays usable while it is
		// open.
		super(parent, false);
		this.keyToPanel = new HashMap();
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		this.parent = parent;
		initComponents();
	}

	private void initComponents() 
	{
		tabbedPane = new JTabbedPane();
		buttonPanel = new JPanel();
		okButton = new JButton();
		applyButton = new JButton();
		cancelButton = new JButton();
		
		addWindowListener(new SettingsWindowListener(this));
		tabbedPane.setTabPlacement(JTabbedPane.LEFT);
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		okButton.setFont(containerSettings.getFont());
		okButton.setText(textSettings.getOk());
		buttonPanel.add(okButton);
		okButton.addActionListener(new OkButtonListener(this));
		applyButton.setFont(containerSettings.getFont());
		applyButton.setText(textSettings.getApply());
		buttonPanel.add(applyButton);
		applyButton.addActionListener(new ApplyButtonListener(this));
		cancelButton.setFont(containerSettings.getFont());
		cancelButton.setText(textSettings.getCancel());
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new CancelButtonListener2(this));
		
		JPanel activeIndicatorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		activeCheckBox = new JCheckBox(textSettings.getFiltersOff());
		activeCheckBox.setFont(containerSettings.getFont());
		activeIndicatorPanel.add(activeCheckBox);
		
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(activeIndicatorPanel, BorderLayout.WEST);
		southPanel.add(buttonPanel, BorderLayout.EAST);
		
		getContentPane().add(southPanel, BorderLayout.SOUTH);
		// The size is fixed, and setVisible centres the dialog using these dimensions.
		setSize(785, 380);
		setResizable(false);
	}

	public void setTitle(String dialogTitle)
	{
		// A null title falls back to the default title from the text settings.
		if(dialogTitle == null)
		{
			dialogTitle = textSettings.getFilterDialogTitle(); 
		}
		super.setTitle(dialogTitle);
	}

	
	
	
	public void setListener(SettingsDialogListener listener)
	{
		this.listener = listener;
	}

	/**
	 * These forward with no null check, so a listener must already be set.
	 */
	final void cancel()
	{
		listener.cancel();
	}

	final void onOk()
	{
		listener.onOk();
	}

	final void onApply()
	{
		listener.onApply();
	}

	public void addTab(String key, String title, JPanel panel)
	{
		keyToPanel.put(key, panel);
		tabbedPane.addTab(title, panel);
	}

	public void setVisible(boolean visible)
	{
		// Positioning is skipped when hiding the dialog or when it has no owner.
		if(visible && parent != null)
		{
			// Example: an owner at x 100 that is 800 wide has its centre at 500, so a dialog 785
			// wide gets x 500 - 392 = 108.
			int centerScreenX = parent.getX() + parent.getWidth() / 2;
			int centerScreenY = parent.getY() + parent.getHeight() / 2;
			int x = centerScreenX - getWidth()/2;
			int y = centerScreenY - getHeight()/2;

			// The left and top edges are clamped first and the right and bottom edges after, so
			// the later checks win when the dialog is larger than the screen.
			if(x < 0)
			{
				x=0;
			}
			if(y<0)
			{
				y=0;
			}
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			if(x + getWidth() > screenSize.getWidth())
			{
				x = (int)(screenSize.getWidth() - getWidth());
			}
			if(y + getHeight() > screenSize.getHeight())
			{
				y = (int)(screenSize.getHeight() - getHeight());
			}
			setLocation(x, y);
		}
		super.setVisible(visible);
	}

	public void setTabActive(String key, boolean b) 
	{
		Component c = (Component)keyToPanel.get(key);
		// The index stays -1 for an unknown key or a panel not found in the pane, and then nothing
		// changes.
		int index = -1;
		if(c != null)
		{
			index = tabbedPane.indexOfComponent(c);
		}
		if(index != -1)
		{
			if(b)
			{	
				// Active tabs use the normal tab text colour, and inactive ones use the look and
				// feel's dark shadow colour.
				tabbedPane.setForegroundAt(index, UIManager.getColor("TabbedPane.foreground"));
			}
			else
			{
				tabbedPane.setForegroundAt(index, UIManager.getColor("TabbedPane.darkShadow"));
			}
		}
	}

	public void setActiveSelected(boolean b)
	{
		activeCheckBox.setSelected(b);
	}

	public boolean isActiveSelected() 
	{
		return activeCheckBox.isSelected();
	}
}
