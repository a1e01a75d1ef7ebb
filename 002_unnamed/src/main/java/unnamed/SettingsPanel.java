/*
 * Builds a form of one checkbox and five integer fields, and moves its values to and from a Map
 * keyed by the TableSettings constants. The checkbox sits in grid row 0, and each field sits in
 * rows 1 to 5 beside its label, with labels in column 0 and fields in column 1. setData writes
 * each value into its field as text, and getData parses the texts back into a new map. Values
 * therefore round-trip only when the fields hold plain integers.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class SettingsPanel extends JPanel {
	/**
	 * These are declared as JTextField but built as JFormattedTextField; only getText and setText
	 * are used on them.
	 */
	private JTextField nlpField;
	private JTextField nhpField;
	private JTextField mipField;
	private JTextField mapField;
	private JTextField spmField;
	private JCheckBox ocField;
	
	public SettingsPanel(ContainerSettings contSet,TextSettings texts) {
		super();
		buildUi(contSet,texts);
	}
	
	protected void buildUi(ContainerSettings contSet,TextSettings texts) {
		// FlowLayout lets the inner grid panel keep its preferred size, aligned to the left.
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.setBorder(new EtchedBorder());
		
		JPanel insertRowPane = new JPanel();
		insertRowPane.setLayout(new GridBagLayout());
		
		// Labels get 5 pixels above and 4 to the left; fields use 8 to the left, so the two
		// columns stand apart.
		Insets labelInsets = new Insets(5,4,0,0);
		
		JLabel nlpLabel = new JLabel(texts.getBsNumLower()); //1
		nlpLabel.setFont(contSet.getFont());
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 1;
		cons.insets = labelInsets;
		cons.anchor = GridBagConstraints.WEST;
		insertRowPane.add(nlpLabel,cons);
		
		JLabel nhpLabel = new JLabel(texts.getBsNumHigher()); //2
		nhpLabel.setFont(contSet.getFont());
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 2;
		cons.insets = labelInsets;
		cons.anchor = GridBagConstraints.WEST;
		insertRowPane.add(nhpLabel,cons);
		
		JLabel mipLabel = new JLabel(texts.getBsMinPrice()); //3
		mipLabel.setFont(contSet.getFont());
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 3;
		cons.insets = labelInsets;
		cons.anchor = GridBagConstraints.WEST;
		insertRowPane.add(mipLabel,cons);
		
		JLabel mapLabel = new JLabel(texts.getBsMaxPrice()); //4
		mapLabel.setFont(contSet.getFont());
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 4;
		cons.insets = labelInsets;
		cons.anchor = GridBagConstraints.WEST;
		insertRowPane.add(mapLabel,cons);
		
		JLabel spmLabel = new JLabel(texts.getBsScrollSleep());  //5 
		spmLabel.setFont(contSet.getFont());
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 5;
		cons.insets = labelInsets;
		cons.anchor = GridBagConstraints.WEST;
		insertRowPane.add(spmLabel,cons);
		
		Insets fieldInsets = new Insets(5,8,0,0);
		// Like the other fields, this format has grouping turned off so that the text stays
		// readable by Integer.parseInt in getData.
		NumberFormat nlpFormat = NumberFormat.getIntegerInstance();
		nlpFormat.setGroupingUsed(false);
		nlpField = new JFormattedTextField(nlpFormat); //1
		nlpField.setFont(contSet.getFont());
		nlpField.setHorizontalAlignment(JFormattedTextField.RIGHT);
		// All five fields share this size: 100 pixels wide and one line of the field's font tall.
		Dimension dim = new Dimension(100,nlpField.getFontMetrics(nlpField.getFont()).getHeight());
		nlpField.setPreferredSize(dim);
		cons = new GridBagConstraints();
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = fieldInsets;
		cons.gridx = 1;
		cons.gridy = 1;
		insertRowPane.add(nlpField,cons);
		
		NumberFormat numberFormat = null;
		numberFormat = NumberFormat.getIntegerInstance();
		numberFormat.setGroupingUsed(false);
		nhpField = new JFormattedTextField(numberFormat); //2
		nhpField.setFont(contSet.getFont());
		nhpField.setHorizontalAlignment(JFormattedTextField.RIGHT);
		nhpField.setPreferredSize(dim);
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 2;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = fieldInsets;
		insertRowPane.add(nhpField,cons);
		
		numberFormat = NumberFormat.getIntegerInstance();
		numberFormat.setGroupingUsed(false);
		mipField = new JFormattedTextField(numberFormat); //3
		mipField.setFont(contSet.getFont());
		mipField.setHorizontalAlignment(JFormattedTextField.RIGHT);
		mipField.setPreferredSize(dim);
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 3;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = fieldInsets;
		insertRowPane.add(mipField,cons);
		
		numberFormat = NumberFormat.getIntegerInstance();
		numberFormat.setGroupingUsed(false);
		mapField = new JFormattedTextField(numberFormat); //4
		mapField.setFont(contSet.getFont());
		mapField.setHorizontalAlignment(JFormattedTextField.RIGHT);
		mapField.setPreferredSize(dim);
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 4;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = fieldInsets;
		insertRowPane.add(mapField,cons);
		
		numberFormat = NumberFormat.getIntegerInstance();
		numberFormat.setGroupingUsed(false);
		spmField = new JFormattedTextField(numberFormat); //5
		spmField.setFont(contSet.getFont());
		spmField.setHorizontalAlignment(JFormattedTextField.RIGHT);
		spmField.setPreferredSize(dim);
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 5;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = fieldInsets;
		insertRowPane.add(spmField,cons);
		
		ocField = new JCheckBox(texts.getBsOneClick()); //0
		ocField.setFont(contSet.getFont());
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.WEST;
		// Unlike the labels, the checkbox has no top or left gap, and 15 pixels below set it apart
		// from the numeric rows.
		cons.insets = new Insets(0,0,15,0);
		insertRowPane.add(ocField,cons);
		
		this.add(insertRowPane);
	}
	
	/**
	 * Values must be Integer for the NLP and NHP keys, Long for MIP, MAP and SS, and Boolean for
	 * OC, matching the TableSettings defaults; any other type throws ClassCastException. A missing
	 * numeric key shows the text null, and a missing OC entry throws NullPointerException.
	 */
	public void setData(Map initValues) {
		nlpField.setText("" + (Integer)initValues.get(TableSettings.NLP_KEY));
		nhpField.setText("" + (Integer)initValues.get(TableSettings.NHP_KEY));
		mipField.setText("" + (Long)initValues.get(TableSettings.MIP_KEY));
		mapField.setText("" + (Long)initValues.get(TableSettings.MAP_KEY));
		spmField.setText("" + (Long)initValues.get(TableSettings.SS_KEY));
		ocField.setSelected(((Boolean)initValues.get(TableSettings.OC_KEY)).booleanValue());
	}
	
	/**
	 * getText returns the text as shown, whether or not the formatter has committed it. Empty or
	 * non-numeric text throws NumberFormatException, and no map is returned. So does an NLP or NHP
	 * value outside the int range, such as 3000000000. No range checks are made.
	 */
	public Map getData() {
		Map data = new HashMap();
		data.put(TableSettings.NLP_KEY, Integer.valueOf(Integer.parseInt(nlpField.getText())));
		data.put(TableSettings.NHP_KEY,Integer.valueOf(Integer.parseInt(nhpField.getText())));
		data.put(TableSettings.MIP_KEY,Long.valueOf(Long.parseLong(mipField.getText())));
		data.put(TableSettings.MAP_KEY,Long.valueOf(Long.parseLong(mapField.getText())));
		data.put(TableSettings.SS_KEY,Long.valueOf(Long.parseLong(spmField.getText())));
		// The checkbox state is stored as Boolean.TRUE or Boolean.FALSE, so setData can unbox it
		// again.
		data.put(TableSettings.OC_KEY, ocField.isSelected()? Boolean.TRUE : Boolean.FALSE);
		return data;
	}
}
