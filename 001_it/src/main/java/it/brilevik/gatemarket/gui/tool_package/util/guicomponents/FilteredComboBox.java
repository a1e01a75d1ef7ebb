package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * The Combo popup list updated under the textfield instance.
 * It uses the model of the choosable data available. 
 * 
 * The popup is always visible but hidden just if no items to show for filtering,
 * it always display the filtered entries list.
 */
class FilteredComboBox extends JComboBox { 

	/** The pattern matching strategy instance used to compute matches */
	private MatchStrategy patternMatch;

	/** This is the caching of the filtered values, and also it prevent to interfere with the super original model */
	private FilteredComboModel filteredComboBoxModel;

	/** The associated model to work from */
	private ComboBoxModel model;

	private String lastRegex;
	final AutoCompleteField owner;

	/**
	 * Creates the instance
	 */
	FilteredComboBox(AutoCompleteField owner) {
		super();
		this.owner = owner;
	}

	/** The popup is always displayed when we call it... */
	public boolean isPopupVisible() { return true; }
	/** No popup menu events are fired. */
	public void firePopupMenuCanceled() {}
	/** No popup menu events are fired. */
	public void firePopupMenuWillBecomeInvisible() {}
	/** No popup menu events are fired. */
	public void firePopupMenuWillBecomeVisible() {}

	/** Call the original super popup displayer */
	public void showPopup() { super.showPopup(); }

	/**
	 * Keeps the original model and shows a filtered view of it in the combobox.
	 */
	public void setModel(final ComboBoxModel model) {
		this.model = model;
		filteredComboBoxModel = new FilteredComboModel(this, this.model);
		// Clears the cache so the first filter on the new model always runs.
		lastRegex = null;
		super.setModel(filteredComboBoxModel);
	}

	/**
	 * Sets the pattern match strategy
	 */
	public void setPatternMatch(MatchStrategy patternMatch) {
		this.patternMatch = patternMatch;
	}

	/**
	 * Filters the list of elements to display by the wildcard expression of the token.
	 * @param token
	 */
	public void filter(String token){
		applyFilter(token);
	}

	/**
	 * Filters the list and update combobox model.
	 * @param token regex to apply to filter on list
	 */
	private void applyFilter(String token) {
		try{
			final String regex = owner.addWildcard(token);
			// The same pattern as the last one skips filtering; changes to the model made since
			// then are not picked up.
			if ( lastRegex != null && lastRegex.equals(regex) ) return;
			lastRegex = regex;
			final Pattern pattern = GuiConstants.compileWildcard(regex);

			// filter list
			final List<Integer> filteredRows = new ArrayList<Integer>();
			int row = 0;
			while (row < model.getSize()) {
				Object value = model.getElementAt(row);
				// With no strategy set, no row matches and the list ends up empty.
				if (patternMatch != null && patternMatch.matches(pattern, value)) filteredRows.add(row);
				row++;
			}
			System.out.println("filter <"+regex+"> <"+filteredRows.size()+">");

			// update the combo box list
			filteredComboBoxModel.applyFilter(filteredRows);
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
