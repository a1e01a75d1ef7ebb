/*
 * Callbacks for DetailPanel events, each given the panel that fired it; DetailPanel's buttons and
 * keys reach only onClose, onCancel, onUp and onDown.
 */
package unnamed;

public interface DetailPanelListener {
	public void onClose(DetailPanel detailPanel);
	public void onCancel(DetailPanel detailPanel);
	public void onUp(DetailPanel detailPanel);
	public void onDown(DetailPanel detailPanel);
	public void onConfirm(DetailPanel detailPanel);
	public void onReset(DetailPanel detailPanel);
	public void onApply(DetailPanel detailPanel);

}
