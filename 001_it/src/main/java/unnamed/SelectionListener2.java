package unnamed;

/**
 * Told of what the user asks of an EditableTitleView: its Rename item, and the view closed.
 */
public interface SelectionListener2 {

	void renameRequested(EditableTitleView view);

	void viewClosed(EditableTitleView view);
}
