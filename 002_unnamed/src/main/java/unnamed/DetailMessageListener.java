/*
 * Callbacks for the panel's Ok, Cancel, Up and Down actions, each receiving the panel.
 */
package unnamed;

public interface DetailMessageListener {
	void onConfirm(DetailMessagePanel detailMessagePanel);
	void onCancel(DetailMessagePanel detailMessagePanel);
	void onUp(DetailMessagePanel detailMessagePanel);
	void onDown(DetailMessagePanel detailMessagePanel);
}
