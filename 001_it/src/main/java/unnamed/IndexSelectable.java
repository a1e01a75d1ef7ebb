package unnamed;

/**
 * A tool listener that can also be told to select an entry by index.
 */
public interface IndexSelectable extends ToolListener2 {

	public void selectIndex(int idx);
}
