/*
 * Each click on the active checkbox passes that checkbox's new checked state to the panel's
 * setActive.
 */
package unnamed;

class ActiveToggleListener implements java.awt.event.ActionListener {
	final DateRangeFilterPanel panel;

	ActiveToggleListener(DateRangeFilterPanel panel) {
		this.panel=panel;
	}


	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		panel.setActive(panel.activeCheckBox.isSelected());
	}
}
