/*
 * A titled panel choosing between server time and a specific time typed into a TimeField. The two
 * checkboxes start with server time selected. Editing the field selects the specific-time box
 * through valueChanged, and getTimeText then returns the field text instead of null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.util.TimeField;
import unnamed.ValueListener3;
import it.brilevik.gatemarket.util.ToolIdentifier;

class TimeSelectPanel extends JPanel implements ValueListener3 {
	
	private JCheckBox srvTime, specTime;
	private TimeField time;
	
	Insets borderInsets= new Insets(12, 7, 0, 0);
	
	public TimeSelectPanel(String c, String srvText, ToolIdentifier ds) {
		
		 super(new FlowLayout(FlowLayout.LEFT, 0, 3));
		 setBorder( new TitledBorder2(this, c));
		 
		 srvTime= new JCheckBox(srvText);
		 srvTime.setPreferredSize(new Dimension(125, 23));
		 add(srvTime);
		 
		 specTime= new JCheckBox();
		 add(specTime);
		 
		 time= new TimeField(ds);
		 time.addListener(this);
		 add(time);
		 
		 setPreferredSize(new Dimension(135, 70));
		 
		 // The group makes the checkboxes exclusive, so selecting one deselects the other.
		 ButtonGroup bg= new ButtonGroup();
		 bg.add(srvTime);
		 bg.add(specTime);
		 
		 srvTime.setSelected(true);

	}

	public void valueChanged(String t) {
		
		if (!specTime.isSelected()) {
			specTime.setSelected(true);
		}
		
		System.out.println("valueChanged");
		
		
	}
	
	/**
	 * A null or empty value means server time and leaves the field untouched. Any other string
	 * selects the specific-time box and is shown in the field.
	 */
	public void setTimeValue(String t) {
		if (t== null || t.length()== 0) {
			srvTime.setSelected(true);
		}
		else {
			specTime.setSelected(true);
			time.setText(t);
		}
			
		
	}
	
	public String getTimeText() {
		if (srvTime.isSelected())
			return null;
		else
			return time.getText();
	}

	/**
	 * JPanel.setEnabled does not reach child components, so each child is enabled or disabled
	 * explicitly.
	 */
	public void setEnabled(boolean e) {
		
		srvTime.setEnabled(e);
		specTime.setEnabled(e);
		time.setEnabled(e);
		
		super.setEnabled(e);
	}
}
