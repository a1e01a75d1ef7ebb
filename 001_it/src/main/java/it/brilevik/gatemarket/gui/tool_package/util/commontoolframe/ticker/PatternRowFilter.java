package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.InstrumentId;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Implementazione di un filtro su colonna che effettua
 * la ricerca sulle righe attraverso l'uso di espressioni regolari.
 */
public class PatternRowFilter implements TableFilter {
	private List matchedRows;
	private String delimiters;
	private List compiledPatterns;
	private MatchStrategy patternMatch;

	private String columnKey;

	final FilterTextField owner;

	/**
	 * Costruttore.
	 *
	 * @param filterText TextField di origine e destinazione del filtro.
	 * @param delimiters delimitatori usati per separare i termini del filtro.
	 * @param patternMatch Strategia di filtraggio.
	 * @param columnKey Colonna di applicazione.
	 */
	public PatternRowFilter(FilterTextField filterText, String delimiters, MatchStrategy patternMatch, String columnKey) {
		this.owner = filterText;
		this.delimiters = delimiters;
		this.patternMatch = patternMatch;
		this.columnKey = columnKey;
	}
	/**
	 * @return il carattere di separazione per il filtro.
	 */
	public String getDelimiters() {
		return delimiters;
	}

	/**
	 * Costruisce una lista di {@link java.util.regex.Pattern Pattern} compilate
	 * a partire dalla stringa da filtrare e dai delimitatori definiti.
	 *
	 * @see it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy
	 *
	 * @param pattern pattern che descrive il filtro.
	 */
	public void compilePatterns(String pattern) {
		compiledPatterns = new ArrayList();
		// Each delimiter-separated token becomes one pattern; an empty pattern string gives an
		// empty list, and then nothing matches.
		StringTokenizer st = new StringTokenizer(pattern, getDelimiters());
		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			String[] it = FilterTextField.splitInstruction(token);
			it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.Instrument cod = lookupInstrument(it[0], it[1]);

			// A token that names a known instrument is matched by its exact code; any other token
			// is matched as typed text.
			String s = GuiConstants.replaceControlChars((cod != null ? cod.getCode() : token));
			// Free text gets a trailing * so it works as a prefix search: "ENI" becomes "ENI*".
			if (cod == null && !s.endsWith("*")) {
				s += "*";
			}
			compiledPatterns.add(GuiConstants.compilePattern(s));
		}
	}

	/**
	 * Verifica se il carattere corrente va trattato come testo
	 * e non come delimitatore.
	 * @param text testo completo.
	 * @param idx indice carattere corrente
	 * @return Vero se il carattere corrente non rappresenta un delimitatore.
	 */
	private boolean isSeparatorAt(String text, int idx){
		char ch= text.charAt(idx);
		// Returns true when the character is text; a delimiter is still text if the next character
		// is the follower or neighbour char, or the previous one is the neighbour char.
		boolean ok = getDelimiters().indexOf(ch) == -1;
		if (!ok) {
			if (idx+1 < text.length()) {
				ch = text.charAt(idx+1);
				ok = ch != InfoUtilities.idLeftDelimiter && ch != InfoUtilities.idSeparator;
				if (!ok) {
					return ok;
				}
			}
			if (idx-1 >= 0) {
				ch = text.charAt(idx-1);
				ok = ch != InfoUtilities.idSeparator;
				if (!ok) {
					return ok;
				}
			}
		}
		return ok;
	}

	/**
	 * Restituisce un oggetto {@link it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.Instrument Instrument} a partile dal mercato
	 * e dal codice dello strumento.
	 * @param market mercato di appartenenza
	 * @param code codice dello strumento
	 * @return oggetto {@link it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.Instrument Instrument}
	 */
	private it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.Instrument lookupInstrument(String market, String code) {
		it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.Instrument instr = null;
		String id = InstrumentId.buildId(market, code);
		// Looks up instruments by an id built from market and code; a null result means the token
		// is treated as free text.
		InstrumentId instrumentId = (InstrumentId) (InfoUtilities.instrumentIds.get(id));

		if (instrumentId != null) {
			instr = instrumentId.getInstrument();
		}

		return instr;
	}

	/**
	 * Verifica i pattern compilati con lo strumento in ingresso.
	 * @param inst strumento in ingresso.
	 * @return vero se lo strumento è contenuto nel filtro.
	 */
	public boolean matches(Instrument inst) {
		// If nothing has been compiled, the list is empty or the strategy is null, no row matches.
		if (compiledPatterns == null || compiledPatterns.isEmpty() || patternMatch == null) {
			return false;
		}
		boolean matched = false;
		for (final Object compiledPattern : compiledPatterns) {
			// Matching any one pattern is enough; the loop stops at the first hit.
			if ((matched = patternMatch.matches((Pattern) compiledPattern, inst)) == true) {
				break;
			}
		}
		return matched;
	}

	/**
	 * Libera tutte le risorse utilizzate.
	 */
	public void destroy() {
		// After destroy, matches returns false until patterns are compiled again and a strategy is
		// set.
		compiledPatterns = null;
		patternMatch = null;
		delimiters = null;
	}

	public void setMatchedRows(List matchedRows) {
		this.matchedRows = matchedRows;
	}

	@Override
	public boolean accept(Map row, Object rowKey, GTable table) {
		Instrument value = null;

		// With no table the value is read from the row map; otherwise it is read from the model by
		// key.
		if (table == null) {
			value = (Instrument) row.get(columnKey);
		} else {
			value = (Instrument) ((KeyedTableModel) table.getModel()).getValueAt(rowKey, columnKey);
		}

		// Rows with no instrument in the column are rejected.
		return value != null && matches(value);
	}

}
