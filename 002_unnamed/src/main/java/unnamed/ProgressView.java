package unnamed;

/**
 * The view that shows a ProgressBarPanel (a title over a message and a progress bar, in the tool
 * tip colours); the panel keeps it as its owner and calls none of its members.
 */
public interface ProgressView {
}
