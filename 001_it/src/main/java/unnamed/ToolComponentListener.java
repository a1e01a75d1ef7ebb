package unnamed;

/**
 * The tool a data component works for: it takes the component in (the tool hands it the replies
 * of its requests) and tells its id and functionality level.
 */
public interface ToolComponentListener {

	void attach(DataComponent dc);

	int getToolID();

	int getToolFunctionalityLevel();
}
