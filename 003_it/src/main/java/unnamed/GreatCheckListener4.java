/*
 * Each click on the great checkbox enables or disables the greater-than widgets to match it,
 * unless the panel's active checkbox is unchecked.
 */
package unnamed;

class GreatCheckListener4	 implements java.awt.event.ActionListener {
	final NullableDateRangePanel panel;
		
	GreatCheckListener4(NullableDateRangePanel panel) {
		this.panel=panel;
		
	}
		
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent evt) {
	    if (panel.activeCheckBox.isSelected())
	        panel.setGreatEnabled(panel.greatCheckBox.isSelected());
	}
}
