/*
 * Swing panel with an active checkbox and two optional numeric bounds, less and great, each made
 * of a checkbox, a text field and a NumericSpinner. The active checkbox governs the rest.
 * setActive selects it, tells the tab listener under this panel's key, and enables or disables
 * both bound checkboxes and their inputs. A bound's field and spinner are enabled only when the
 * panel is active and that bound's checkbox is selected, and the two checkbox listeners re-apply
 * this rule after each click. setValues and getValues move the bounds in and out as Doubles, with
 * null meaning an unchecked bound.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class RangeFilterPanel extends JPanel 
{
	/**
	 * These three are package-visible so the checkbox listener classes can read them and call back
	 * into this panel.
	 */
	JCheckBox activeCheckBox;
	JCheckBox lessCheckBox;
	JCheckBox greatCheckBox;
	
	private JPanel  boundsPanel;
	private JPanel  activePanel;	
	private JTextField lessField;
	private JTextField greatField;
	private NumericSpinner lessSpinner;
	private NumericSpinner greatSpinner;
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	public Dimension txtPreferredSize = new Dimension(82,20);
	private String key;
	private ValueChangeListener tabListener;

	public RangeFilterPanel(
			ContainerSettings containerSettings,
			TextSettings textSettings,
			String key,
			ValueChangeListener tabListener)
	{
		super();
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		this.key = key;
		this.tabListener = tabListener;
		initComponents();
	}

	private void initComponents() 
	{
		activePanel = new JPanel();
		activeCheckBox = new JCheckBox();
		boundsPanel = new JPanel();
		lessCheckBox = new JCheckBox();
		lessField = new JTextField();
		lessField.setPreferredSize(txtPreferredSize);
		lessField.setHorizontalAlignment(JTextField.RIGHT);
		greatCheckBox = new JCheckBox();
		greatField = new JTextField();
		greatField.setHorizontalAlignment(JTextField.RIGHT);
		greatField.setPreferredSize(txtPreferredSize);
		
		setLayout(new FlowLayout(FlowLayout.LEFT));
		activePanel.setLayout(new GridBagLayout());
		activeCheckBox.setFont(containerSettings.getFont());
		activeCheckBox.setText(textSettings.getActive());
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		activePanel.add(activeCheckBox, gbc);
		activeCheckBox.addActionListener(new ActiveCheckListener(this));
		boundsPanel.setLayout(new GridBagLayout());
		boundsPanel.setBorder(new EtchedBorder());
		lessCheckBox.setFont(containerSettings.getFont());
		lessCheckBox.setText(textSettings.getLess());
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		boundsPanel.add(lessCheckBox, gbc);
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		boundsPanel.add(lessField, gbc);
		// Both spinners share these two fields, which hold 0.0 and 0.1 and are passed to
		// NumericSpinner along with each bound's own field.
		JTextField minField = new JTextField();
		minField.setText("0.0");
		JTextField defaultCountField = new JTextField();
		defaultCountField.setText("0.1");
		Dimension spinnerPreferredSize = new Dimension(17,10);
		lessSpinner = new NumericSpinner(lessField, defaultCountField, minField, 1, 1, spinnerPreferredSize);
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		boundsPanel.add(lessSpinner, gbc);
		greatCheckBox.setFont(containerSettings.getFont());
		greatCheckBox.setText(textSettings.getGreat());
		gbc = new GridBagConstraints();
		// Row 1 places the great controls below the less controls, which were added with default
		// placement.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		boundsPanel.add(greatCheckBox, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		boundsPanel.add(greatField, gbc);
		greatSpinner = new NumericSpinner(greatField, defaultCountField, minField, 1, 1, spinnerPreferredSize);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		boundsPanel.add(greatSpinner, gbc);
		// Row 1 of activePanel places the bounds box below the active checkbox.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		activePanel.add(boundsPanel, gbc);
		add(activePanel);
		// This runs only after every component exists, because setActive touches all of them and
		// notifies the tab listener; the panel starts inactive with every bound input disabled.
		setActive(false);
		greatCheckBox.setSelected(false);
		lessCheckBox.setSelected(false);
		lessCheckBox.addActionListener(new LessCheckListener2(this));
		greatCheckBox.addActionListener(new GreatCheckListener2(this));
	}

	public void setActive(boolean isSelected)
	{
		// Passing the panel state to both bound updates applies the rule that a bound is enabled
		// only when the panel is active and its box is checked; for example, active true with less
		// unchecked leaves the less field disabled.
		updateActiveState(isSelected);
		updateGreatState(isSelected);
		updateLessState(isSelected);
		lessCheckBox.setEnabled(isSelected);
		greatCheckBox.setEnabled(isSelected);
	}

	public void updateActiveState(boolean isSelected) 
	{
		activeCheckBox.setSelected(isSelected);
		tabListener.valueChanged(key, isSelected);
	}

	/**
	 * The result is checkBoxActive and the great checkbox combined: true with the box checked
	 * enables, true with it clear disables, and false always disables.
	 */
	final void updateGreatState(boolean checkBoxActive) 
	{
		boolean active;
		if(!greatCheckBox.isSelected() && checkBoxActive)
		{
			active = false;
		}
		else
		{
			active = checkBoxActive;
		}
		greatField.setEnabled(active);
		greatSpinner.setEnabled(active);
	}

	/**
	 * The same rule as updateGreatState, applied to the less checkbox, field and spinner.
	 */
	final void updateLessState(boolean checkBoxActive)
	{
		boolean active;
		if(!lessCheckBox.isSelected() && checkBoxActive)
		{
			active = false;
		}
		else
		{
			active=checkBoxActive;
		}
		lessField.setEnabled(active);
		lessSpinner.setEnabled(active);
	}

	public void setValues(
			Double less,
			Double great)
	{
		// A missing bound leaves its number at 0, but that number is never written to a field.
		double d1 = 0;
		if(less != null)
		{
			d1 = less.doubleValue();
		}
		double d2 = 0;
		if(great != null)
		{
			d2 = great.doubleValue();
		}
		
		if(less != null)
		{
			lessCheckBox.setSelected(true);
			// Checking the box first lets updateLessState enable the inputs when the panel is
			// active.
			updateLessState(isActive());
			lessField.setText(Double.toString(d1));
		}
		else
		{
			// With false the inputs are disabled, whatever the checkbox shows.
			updateLessState(false);
			lessCheckBox.setSelected(false);
		}

		if(great != null)
		{
			greatCheckBox.setSelected(true);
			updateGreatState(isActive());
			greatField.setText(Double.toString(d2));
		}
		else
		{
			updateGreatState(false);
			greatCheckBox.setSelected(false);
		}
	}

	public Double[] getValues() 
	{
		Double[] result = new Double[2];
		Double less = null;
		Double great = null;

		// An unchecked bound gives null, and a checked bound whose text is not a number gives 0.0.
		if(lessCheckBox.isSelected())
		{
			double lessSelectedNumber = 0;
			try
			{
				lessSelectedNumber = Double.parseDouble(lessField.getText());
			}
			catch(NumberFormatException e)
			{
				lessSelectedNumber = 0;
			}
			less = new Double(lessSelectedNumber);
		}

		if(greatCheckBox.isSelected())
		{
			double greatSelectedNumber = 0;
			try
			{
				greatSelectedNumber = Double.parseDouble(greatField.getText());
			}
			catch(NumberFormatException e)
			{
				greatSelectedNumber = 0;
			}
			great = new Double(greatSelectedNumber);
		}
		
		// Index 0 holds less and index 1 great, the same order setValues takes them in.
		result[0] = less;
		result[1] = great;
		return result;
	}

	public boolean isActive()
	{
		return activeCheckBox.isSelected();
	}
}
