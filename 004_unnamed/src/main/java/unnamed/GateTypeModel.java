package unnamed;

import java.util.Iterator;
import java.util.List;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.EntryMatcher;
import it.brilevik.gatemarket.util.KeyedEntry;
import it.brilevik.gatemarket.util.Settings;

/**
 * Interface for the data model.
 */
public interface GateTypeModel extends Observer {
    
    /**
     * Receive an event notification.
     * @param event
     */
    @Override
    public void update(Event event);
    
	/**
	 * Get slot entries.
	 * @param slotName The slot name.
	 * @return The <code>List</code> of entries.
	 */
	public List getNames(String slotName);
	
	/**
	 * Get slot entries number.
	 * @param slotName The slot name.
	 * @return The number of slot entries.
	 */
	public int countOf(String slotName);
	
	/**
	 * Get slot entries iterator
	 * @param slotName The slot name.
	 * @return The <code>Iterator</code> over slot entries.
	 */
	public Iterator iteratorOf(String slotName);
	
	
	/**
	 * Find the matcher.
	 * @param key The entry key.
	 * @return The matcher.
	 */
	public EntryMatcher findMatcher(String key);
	
	
	/**
	 * Find the matcher by key.
	 * @param key The entry key.
	 * @return The matcher.
	 */
	public EntryMatcher findMatcherByKey(String key);
	
	
	/**
	 * Find the matcher by code.
	 * @param code The entry code.
	 * @return The matcher.
	 */
	public EntryMatcher findMatcherByCode(String code);
	
	
	/**
	 * Find the matcher by label.
	 * @param code The entry label.
	 * @return The matcher.
	 */
	public EntryMatcher findMatcherByLabel(String code);


	/**
	 * Get entries labels.
	 * @param slotName The slot name.
	 * @return The array of labels.
	 */
	public String[] getLabels(String slotName);
	
	
	/**
	 * Get entries keys.
	 * @param slotName The slot name.
	 * @return The array of keys.
	 */
	public String[] getKeys(String slotName);
	
	
	/**
	 * Get entries codes.
	 * @param slotName The slot name.
	 * @return The array of codes.
	 */
	public String[] getCodes(String slotName);
	
	
	/**
	 * Get entries suffixes.
	 * @param slotName The slot name.
	 * @return The array of suffixes.
	 */
	public String[] getSuffixes(String slotName);
	
	
	/**
	 * List the entries between two values.
	 * @param from The first value.
	 * @param to The second value.
	 * @return The list.
	 */
	public List listBetween(String from, String to);
	
	
	/**
	 * Find the entries by selecting through the mask.
	 * @param key The key to be matched.
	 * @param mask The mask.
	 * @param suffix The entry suffix.
	 * @param gateEntries The source entries.
	 * @return The list of found entries.
	 */
	public List find(String key, String mask, String suffix, List gateEntries);
	
	
	/**
	 * To know if data is ready.
	 * @return True if ready; false otherwise.
	 */
	public boolean isReady();
	
	
	/**
	 * Get a slot.
	 * @param name The slot name.
	 * @param masterKey The master key.
	 * @return The slot.
	 */
	public Table getTable(String name, String masterKey);

	
	/**
	 * Get the default slot.
	 */
	public Table getDefaultTable();
	
	
	/**
	 * Get the default slot key.
	 */
	public String getDefaultKey();


	/**
	 * Get the default slot label.
	 */
	public String getDefaultLabel();
	
	
	/**
	 * Tells if index is valid.
	 * @param index The index. 
	 * @return True if valid; false otherwise.
	 */
	public boolean isValid(int index);
	
	
	/**
	 * Set items.
	 * @param items The items.
	 * @param setValid Set entries valid.
	 */
	public void setItems(List items, boolean setValid);
	
	
	/**
	 * Look for a string.
	 * @param text
	 * @return True if found; false otherwise.
	 */
	public boolean contains(String text);
	
	
	/**
	 * Look for two strings together.
	 * @param text1
	 * @param text2
	 * @return True if found; false otherwise.
	 */
	public boolean matches(String text1, String text2);


	/**
	 * Check if a value exists.
	 * @param index The item position.
	 * @param value The value.
	 * @return True if value exists; false otherwise.
	 */
	public boolean checkValue(int index, String value);


	/**
	 * Create matcher.
	 * @param key The key.
	 * @param label The label.
	 * @param code The code.
	 * @param list The source list.
	 * @return The matcher.
	 */
	public EntryMatcher createMatcher(String key, String label, String code, List list);


	/**
	 * Create the labels.
	 * @param key The key.
	 * @param label The label.
	 * @param code The code.
	 * @param list The source list.
	 * @return The labels.
	 */
	public String[] createLabels(String key, String label, String code, List list);
	
	
	/**
	 * Check if a key exists.
	 * @param index The item position.
	 * @param key The key.
	 * @return True if key exists; false otherwise.
	 */
	public boolean checkKey(int index, String key);
	
	
	/**
	 * Find entries for up level values.
	 * @param dayCode
	 * @param dayKey
	 */
	public List listFor(String dayCode, String dayKey);
	
	
	/**
	 * Find entry by key.
	 * @param key The key.
	 * @return The found entry.
	 */
	public KeyedEntry lookup(String key);
	
	
	/**
	 * Reset the slots.
	 */
	public void reset();
	
	
	/**
	 * Move an item.
	 * @param fromIndex
	 * @param toIndex
	 */
	public void move(int fromIndex, int toIndex);
	
	
	/**
	 * Check values.
	 * @param values The values.
	 */
	public boolean checkValues(String[] values);
	
	
	/**
	 * Get the settings.
	 */
	public Settings getSettings();
	
	
	/**
	 * Get the user name.
	 */
	public String getUserName();


	/**
	 * Get the session key.
	 */
	public String getSessionKey();


	/**
	 * Return the id at position.
	 * @param position
	 */
	public Integer getIdAt(int position);


	/**
	 * Return the name at position.
	 * @param position
	 */
	public String getNameAt(int position);

	
}
