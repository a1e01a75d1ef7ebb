/*
 * Builds a four-row form of labelled numeric text fields whose values are written into a shared
 * ThrottlingState. The rows are time slot, maximum queries, maximum pending queries, and a default
 * that is stored as wildcardMaxNumQueries. setGlobalStruct supplies the state and fills three of
 * the fields, while refreshDefaultValue fills the fourth. Each field has an action listener and a
 * focus listener, and both call the matching commit method, so an edit is stored on Enter or when
 * focus leaves the field. The commit methods write into the state object, so setGlobalStruct must
 * run before any field can commit.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.ResourceBundleRegistry;

public class ThrottlingPanel2 extends JPanel {

	private JLabel lblTimeSlot;
	private JLabel lblMaxNumQueries;
	private JLabel lblMaxNumPendingQueries;
	private JLabel lblDefaultValue;

	private JTextField txtTimeSlot;
	private JTextField txtMaxNumQueries;
	private JTextField txtMaxNumPendingQueries;
	private JTextField txtDefaultValue;

	/**
	 * Shared state that the commit methods write into and setGlobalStruct reads from; it is null
	 * until setGlobalStruct is called.
	 */
	private ThrottlingState globalStruct;

	private Dimension lblDimension = new Dimension(350, 22);
	/**
	 * Used as both the minimum and the preferred size of every field, so the grid lays each one
	 * out at 60 by 20 pixels rather than at a width driven by its current text.
	 */
	private Dimension txtDimension = new Dimension(60, 20);

	public ThrottlingPanel2(String language) {
		lblTimeSlot = new JLabel(ResourceBundleRegistry.getString(language,"LABEL_TIMESLOT"), JLabel.LEFT);
		lblMaxNumQueries = new JLabel(ResourceBundleRegistry.getString(language,"LABEL_MAXNUMQUERIES"), JLabel.LEFT);
		lblMaxNumPendingQueries = new JLabel(ResourceBundleRegistry.getString(language,"LABEL_MAXNUMPENDINGQUERIES"), JLabel.LEFT);
		lblDefaultValue = new JLabel(ResourceBundleRegistry.getString(language,"LABEL_DEFAULTVALUE"), JLabel.LEFT);

		txtTimeSlot = new JTextField();
		txtMaxNumQueries = new JTextField();
		txtMaxNumPendingQueries = new JTextField();
		txtDefaultValue = new JTextField();

		txtTimeSlot.setHorizontalAlignment(JTextField.RIGHT);
		txtMaxNumQueries.setHorizontalAlignment(JTextField.RIGHT);
		txtMaxNumPendingQueries.setHorizontalAlignment(JTextField.RIGHT);
		txtDefaultValue.setHorizontalAlignment(JTextField.RIGHT);

		txtTimeSlot.setMinimumSize(txtDimension);
		txtTimeSlot.setPreferredSize(txtDimension);
		txtMaxNumQueries.setMinimumSize(txtDimension);
		txtMaxNumQueries.setPreferredSize(txtDimension);
		txtMaxNumPendingQueries.setMinimumSize(txtDimension);
		txtMaxNumPendingQueries.setPreferredSize(txtDimension);
		txtDefaultValue.setMinimumSize(txtDimension);
		txtDefaultValue.setPreferredSize(txtDimension);

		// Every field gets its own document instance; the commit methods still catch parse
		// failures themselves.
		txtTimeSlot.setDocument(new IntegerDocument());
		txtDefaultValue.setDocument(new IntegerDocument());
		txtMaxNumQueries.setDocument(new IntegerDocument());
		txtMaxNumPendingQueries.setDocument(new IntegerDocument());

		// Enter fires the action listener and leaving the field fires the focus listener, both
		// running the same commit; doing both simply commits the same text twice.
		txtTimeSlot.addActionListener(new TimeSlotActionListener(this));
		txtTimeSlot.addFocusListener(new TimeSlotFocusListener(this));
		txtMaxNumQueries.addActionListener(new MaxNumQueriesActionListener(this));
		txtMaxNumQueries.addFocusListener(new MaxNumQueriesFocusListener(this));
		txtMaxNumPendingQueries.addActionListener(new MaxNumPendingQueriesActionListener(this));
		txtMaxNumPendingQueries.addFocusListener(new MaxNumPendingQueriesFocusListener(this));
		txtDefaultValue.addActionListener(new DefaultValueActionListener(this));
		txtDefaultValue.addFocusListener(new DefaultValueFocusListener(this));

		// Two-column grid with one row per setting: labels sit at x 0 anchored west, and fields
		// sit at x 1 anchored east.
		JPanel pnlFilterChunk = new JPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(5, 5, 5, 5);
		pnlFilterChunk.add(lblTimeSlot, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(5, 5, 5, 5);
		pnlFilterChunk.add(txtTimeSlot, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.WEST;
		// Only the first row has a top inset of 5; later rows use 0, so the gap between rows comes
		// from the previous row's bottom inset alone, 5 pixels rather than 10.
		constraints.insets = new Insets(0, 5, 5, 5);
		pnlFilterChunk.add(lblMaxNumQueries, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(0, 5, 5, 5);
		pnlFilterChunk.add(txtMaxNumQueries, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 5, 5, 5);
		pnlFilterChunk.add(lblMaxNumPendingQueries, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(0, 5, 5, 5);
		pnlFilterChunk.add(txtMaxNumPendingQueries, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 5, 5, 5);
		pnlFilterChunk.add(lblDefaultValue, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(0, 5, 5, 5);
		pnlFilterChunk.add(txtDefaultValue, constraints);

		// FlowLayout places the grid at its preferred size at the top left of this panel instead
		// of stretching it.
		setLayout(new FlowLayout(FlowLayout.LEFT));
		this.add(pnlFilterChunk);
	}

	/**
	 * Copies the time-slot field into the state. Empty text is replaced with -1 in the field, and
	 * nothing is stored in this call. Text that Integer.parseInt rejects, for example 99999999999,
	 * which exceeds int range, reverts the field to the last stored value. The other three commit
	 * methods follow the same steps for their own field and state member.
	 */
	final void commitTimeSlot() {
		String tmpValue = txtTimeSlot.getText();
		if (tmpValue == null || "".equals(tmpValue))
			txtTimeSlot.setText("-1");
		else {
			try {
				globalStruct.timeSlot = Integer.parseInt(tmpValue);
			} catch (NumberFormatException nfe) {
				txtTimeSlot.setText(globalStruct.timeSlot + "");
			}
		}
	}

	final void commitMaxNumQueries() {
		String tmpValue = txtMaxNumQueries.getText();
		if (tmpValue == null || "".equals(tmpValue))
			txtMaxNumQueries.setText("-1");
		else {
			try {
				globalStruct.maxNumQueries = Integer.parseInt(tmpValue);
			} catch (NumberFormatException nfe) {
				txtMaxNumQueries.setText(globalStruct.maxNumQueries + "");
			}
		}
	}

	final void commitMaxNumPendingQueries() {
		String tmpValue = txtMaxNumPendingQueries.getText();
		if (tmpValue == null || "".equals(tmpValue))
			txtMaxNumPendingQueries.setText("-1");
		else {
			try {
				globalStruct.maxNumPendingQueries = Integer.parseInt(tmpValue);
			} catch (NumberFormatException nfe) {
				txtMaxNumPendingQueries.setText(globalStruct.maxNumPendingQueries + "");
			}
		}
	}

	final void commitDefaultValue() {
		String tmpValue = txtDefaultValue.getText();
		if (tmpValue == null || "".equals(tmpValue))
			txtDefaultValue.setText("-1");
		else {
			try {
				globalStruct.wildcardMaxNumQueries = Integer.parseInt(tmpValue);
			} catch (NumberFormatException nfe) {
				txtDefaultValue.setText(globalStruct.wildcardMaxNumQueries + "");
			}
		}
	}

	/**
	 * Shows the state's wildcardMaxNumQueries in the default-value field, which setGlobalStruct
	 * does not fill; globalStruct must already be set.
	 */
	public void refreshDefaultValue() {
		txtDefaultValue.setText(globalStruct.wildcardMaxNumQueries + "");
	}

	/**
	 * Keeps the given state for later commits and loads the time slot, maximum queries and maximum
	 * pending queries into their fields.
	 */
	public void setGlobalStruct(ThrottlingState globalStruct) {
		this.globalStruct = globalStruct;
		txtTimeSlot.setText(globalStruct.timeSlot + "");
		txtMaxNumQueries.setText(globalStruct.maxNumQueries + "");
		txtMaxNumPendingQueries.setText(globalStruct.maxNumPendingQueries + "");
	}

	public void reset() {
	}

}
