/*
 * Panel for choosing a repeat interval as a positive count plus a unit of seconds, minutes or
 * hours. getRepeatMillis turns that choice into milliseconds and checks the owning
 * ScheduleTaskPanel's repeat checkbox to decide whether any repeat applies.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

class RepeatIntervalPanel extends JPanel {

	/**
	 * Returns 0 when repeating is unchecked, when the spinner has no value, or when its text fails
	 * to parse. Example: 5 minutes gives 60 * 1000 * 5 = 300000.
	 */
	public long getRepeatMillis() {
		long m=0;
		if (!taskPanel.jCheckBox_repeatTask.isSelected()) return 0;
		Object units = jComboBox_Every.getSelectedItem();
		Object interval = jSpinner_Every.getValue();
		if (interval == null) return 0;
		String sinterval = interval.toString();
		try {
			int s = Integer.parseInt(sinterval);
			if (units.equals("seconds")) {
				// The long literal makes the product a long, so large counts do not overflow int;
				// even Integer.MAX_VALUE hours still fits.
				m = 1000L * s;
			} else {
				if (units.equals("minutes")) {
					m = 60 * 1000L * s;		
				} else {
					// Any unit other than seconds or minutes counts as hours.
					m = 60 * 60 * 1000L * s;
				}
			}			
		} catch (NumberFormatException ex) {ex.printStackTrace();}
		return m;
	}

	final ScheduleTaskPanel taskPanel;
	RepeatIntervalPanel(ScheduleTaskPanel taskPanel) {
		super();
		this.taskPanel=taskPanel;
		initComponents();
	}

	private void initComponents() {
		mainPanel = new JPanel();
		jLabel_Every = new JLabel();
		jSpinner_Every = new JSpinner();
		model_Every = new SpinnerNumberModel();
		// The count ranges from 1 to Integer.MAX_VALUE in steps of 1.
		model_Every.setMaximum(Integer.MAX_VALUE);
		model_Every.setMinimum(1);
		model_Every.setStepSize(1);
		jSpinner_Every.setModel(model_Every);
		// The model's default value of 0 lies below the minimum of 1, so the start value is set
		// explicitly.
		jSpinner_Every.setValue(1);
		jComboBox_Every = new JComboBox<String>();
		GridBagConstraints gridBagConstraints;
		mainPanel.setLayout(new GridBagLayout());
		
		
		jLabel_Every.setText("Every:");
		
		gridBagConstraints = new GridBagConstraints();
		Insets insets = new Insets(0,0,0,0);
		gridBagConstraints.insets = insets;
		mainPanel.add(jLabel_Every, gridBagConstraints);
		
		
		Dimension preferred = jSpinner_Every.getPreferredSize();
		// Fixed width of 100 pixels, keeping the spinner's own preferred height.
		jSpinner_Every.setPreferredSize(new Dimension(100, preferred.height));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = insets;
		mainPanel.add(jSpinner_Every, gridBagConstraints);
		
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(jComboBox_Every);	
		
		// The model selects its first item, seconds, so units is non-null when getRepeatMillis
		// reads it.
		jComboBox_Every.setModel(new DefaultComboBoxModel<String>(new String [] { "seconds", "minutes", "hours" }));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = insets;
		mainPanel.add(p, gridBagConstraints);
		setLayout(new FlowLayout());
		add(mainPanel);

	}

	private JPanel mainPanel;
	private JLabel jLabel_Every;
	JSpinner jSpinner_Every;
	private SpinnerNumberModel model_Every;
	JComboBox jComboBox_Every;
	
	
}
