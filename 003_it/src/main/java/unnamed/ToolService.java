package unnamed;

import java.util.Iterator;
import java.util.List;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingItem;
import it.brilevik.gatemarket.util.FieldConfiguration;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Lookup, split, filter and validation calls that a matching combo box works through. Each
 * implementation defines the delimiters and the column names.
 */
public interface ToolService extends ComponentListener2 {

	/**
	 * Redeclared from ComponentListener2 so that implementations receive the ServiceContext.
	 */
	@Override
	void init(ServiceContext context);


	public List findMatches(String columnName);


	public int indexOfMatch(String s);


	public Iterator iterateMatches(String columnName);
	

	/**
	 * The four lookups each take one string key and return a single MatchingItem. What they return
	 * when nothing matches is up to the implementation.
	 */
	MatchingItem lookupComboByCode(String code);

	MatchingItem lookupComboByName(String name);
		

	MatchingItem lookupComboByLabel(String label);
	

	MatchingItem lookupComboById(String id);
	

	/**
	 * The split methods each turn one delimited string into an array of codes, labels, names or
	 * values. The delimiter used is up to the implementation.
	 */
	String[] splitCodes(String value);

	String[] splitLabels(String value);

	String[] splitNames(String value);
	

	String[] splitValues(String value);


	/**
	 * Returns the rows whose keyColumn holds key.
	 */
	public List findRows(String keyColumn, String key);
 


	/**
	 * Filtra una lista di righe
	 * @param LeftMatch filtro da utilizzare quando trova una corrispondenza
	 * in testa
	 * @param RightMatch filtro da utilizzare quando trova una corrispondenza
	 * in coda
	 * @param FullMatch filtro da utilizzare quando trova una corrispondenza
	 * completa
	 * @param valuesArray List
	 * @return List filtrata
	 */

	public List filterRows(String LeftMatch, String RightMatch, String FullMatch,
			List valuesArray);


	public boolean isLoaded();


	/**
	 * Ritorna un record di tipo TableColumnModel2
	 * @param column Colonna filtro
	 * @param filterChar Carattere jolly
	 * @return TableColumnModel2
	 */

	public TableColumnModel2 getRecord(String column, String filterChar);

	/**
	 * Ritorna il record selezionato
	 * @return TableColumnModel2
	 */

	public TableColumnModel2 getCurrentRecord();
	

	public String getCurrentCode();
	

	public String getCurrentLabel();


	public boolean isEnabledAt(int p2);


	public void setItems(List values, boolean active);


	public boolean isValid(String columnName);


	/**
	 * Operazione generale di confronto con un campo
	 * @param value
	 * @param choiceList
	 * @return
	 */

	public boolean matches(String value, String choiceList);


	/**
	 * Verifica la valadita' del valore di una cella
	 * @param index int, indice della colonna
	 * @param value String, il valore di riferimento
	 * @return boolean
	 */

	public boolean checkValue(int index, String value);
	

	/**
	 * ritorna un item costruito con il testo
	 * @param index String
	 * @param text String
	 * @param code String
	 * @param value List
	 * @return MatchingItem
	 */

	public MatchingItem findItem(String index, String text,
			String code, List value);
	

	/**
	 * Restituisce un array di stringhe con i parametri per
	 * costruire il record selezionato
	 * @param IDs String
	 * @param Labels String
	 * @param Values String
	 * @param push List
	 * @return String[]
	 */

	public String[] buildCodes(String IDs, String Labels,
			String Values, List push);


	public boolean isMatchAt(int index, String value);


	public List listChoices(String value,
			String action);


	/**
	 * Ritorna la parte di configurazione specifica per il campo
	 * @param columnName String
	 * @return FieldConfiguration
	 */

	public FieldConfiguration getDetail(String columnName);


	public void refresh();


	/**
	 * @param column
	 * @param offset
	 */

	public void setPosition(int column, int offset);


	/**
	 * Validates a whole set of values at once. checkValue and isMatchAt work on one indexed value
	 * instead.
	 */
	public boolean validateValues(String[] values);
	
	public ToolIdentifier getConnection();


	public String getUserName();


	/**
	 * Linguaggio
	 * @return
	 */

	abstract public String getLanguage();


	public Integer getIdAt(int operation);


	public String getNameAt(int index);

}
