package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import javax.swing.JLabel;

/**
 * Pairs a label with an integer status that starts at 0.
 */
class LabelStatus {
	private JLabel lbl;
	private int status;

	/**
	 * @param lbl
	 */
	public LabelStatus(final JLabel lbl) {
		this.lbl = lbl;
		status = 0;
	}

	/**
	 * @return the lbl
	 */
	public JLabel getLabel() {
		return lbl;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

}
