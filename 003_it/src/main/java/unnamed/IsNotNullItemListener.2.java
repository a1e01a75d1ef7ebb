package unnamed;

class IsNotNullItemListener implements java.awt.event.ItemListener{
	final DateRangeFilterPanel panel;

	IsNotNullItemListener(DateRangeFilterPanel panel) {
		this.panel=panel;
	}
	
	
	/**
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public void itemStateChanged(java.awt.event.ItemEvent evt) {
	    if (panel.activeCheckBox.isSelected()) {
	        // This mirrors IsNullItemListener2. Because both buttons share one group, both
	        // listeners fire with matching results.
	        boolean isSelected = (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED );
	        panel.setGreatEnabled(isSelected);
	        panel.setLessEnabled(isSelected);
	        panel.lessCheckBox.setEnabled(isSelected);
	        panel.greatCheckBox.setEnabled(isSelected);
	    }
	}

}
