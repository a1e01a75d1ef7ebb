package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a filter dialog a tab for each table column that a subclass names an editor for: the
 * editor's panel class and the objects it shows (for a value list: the values chosen, the column
 * and the values offered). Columns without an editor get no tab.
 */
public class FilterState {

	protected String getEditorClassName(int filterGroupIdx, int filterIdx, String columnName, String additionalRef)
			throws ValidationException {
		return null;
	}

	protected Object[] getEditorArguments(int filterGroupIdx, int filterIdx, String columnName, String additionalRef)
			throws ValidationException {
		return null;
	}

	public void install(FilterManager filters, TableDescriptor tableDescriptor) {
		List keys = new ArrayList();
		List classNames = new ArrayList();
		List arguments = new ArrayList();
		List<String> columns = tableDescriptor.getColumnNames();
		for (int i = 0; i < columns.size(); i++) {
			String column = columns.get(i);
			try {
				String className = getEditorClassName(0, i, column, null);
				if (className != null) {
					Object[] args = getEditorArguments(0, i, column, null);
					keys.add(column);
					classNames.add(className);
					arguments.add(args);
				}
			} catch (ValidationException e) {
				e.printStackTrace();
			}
		}
		filters.createPanels(keys, classNames);
		for (int i = 0; i < keys.size(); i++) {
			if (arguments.get(i) != null) {
				filters.setPanelObjects((String) keys.get(i), (Object[]) arguments.get(i));
			}
		}
	}
}
