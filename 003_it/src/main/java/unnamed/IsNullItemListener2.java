/*
 * Handles item events from the is null radio button. Deselecting it enables both range rows and
 * both range checkboxes, and selecting it disables them. Nothing changes while the panel's active
 * checkbox is unchecked.
 */
package unnamed;

class IsNullItemListener2 implements java.awt.event.ItemListener {
	final NullableTimeRangePanel panel;
	
	IsNullItemListener2(NullableTimeRangePanel panel){
		this.panel=panel;
	}
	
	/**
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public void itemStateChanged(java.awt.event.ItemEvent evt) {
	    if (panel.activeCheckBox.isSelected()) {
	        // the range widgets are usable only while "is null" is not selected
	        boolean isSelected = (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED );
	        panel.setGreatEnabled(isSelected);
	        panel.setLessEnabled(isSelected);
	        panel.lessCheckBox.setEnabled(isSelected);
	        panel.greatCheckBox.setEnabled(isSelected);
	    }
	}
}
