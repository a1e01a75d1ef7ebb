/*
 * Each click on the less checkbox enables or disables the less-than widgets to match it, unless
 * the panel's active checkbox is unchecked.
 */
package unnamed;

class LessCheckListener4 implements java.awt.event.ActionListener {
	final NullableDateRangePanel panel;
    
	
    LessCheckListener4(NullableDateRangePanel panel) {
		this.panel=panel;
	}

	/**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (panel.activeCheckBox.isSelected())
            panel.setLessEnabled(panel.lessCheckBox.isSelected());
    }
	

}
