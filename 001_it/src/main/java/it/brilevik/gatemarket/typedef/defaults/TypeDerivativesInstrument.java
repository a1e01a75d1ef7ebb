package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Tipo dato elementare per gli Instrument ed in particolare per i Derivati.
 * 
 */
public class TypeDerivativesInstrument extends TypeDefinition {
	/** Comparator ordering instruments by name, date, CFI code and value.
	 */
	protected Comparator comparator = new InstrumentComparator(this) ;

	/**
	 * This formatter is shared by every instance and is only used once, in the static block that
	 * sets the default date.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	static Date defaultDate;
	static {
		try {
			defaultDate = sdf.parse("1900/01/01");
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Build an instruments type definition.
	 * 
	 */
	public TypeDerivativesInstrument() {
		// The default alignment is 30, not the -1 the other default types use.
		this(30,-1) ;
	}

	/**
	 * Build an instruments type definition.
	 *
	 * @param	alignment	X alignment of column.
	 * @param	sqlType		Equivalent sql type.
	 */
    public TypeDerivativesInstrument(Integer alignment, Integer sqlType) {
		super(alignment,sqlType) ;
		triggerEvents.clear() ;
		refreshEvent = null ;
	}

    @Override
    public Integer getAlignment() {
		return ALIGN_DEFAULT;
	}

    @Override
    public Comparator getComparator() {
		return this.comparator;
	}

    @Override
    public Format getFormatter() {
		return null;
	}

    @Override
    public String formatValue(Object value) {
	
		if (!(value instanceof Instrument)) {
			return null;
	    }
		
		return ((Instrument) value).toString();
		
	}

    /**
     * Compares CFICode properties so that a missing code sorts before any present one. Two missing
     * codes count as equal.
     */
    final int compareCfiCode(Instrument inst1, Instrument inst2) {
		
		String cfiCode1 = inst1.getProperty("CFICode");
		String cfiCode2 = inst2.getProperty("CFICode");
		
		if (cfiCode1 == null && cfiCode2 == null) {
			return 0;
		}
		if (cfiCode1 == null && cfiCode2 != null) {
			return -1;
		}
		if (cfiCode1 != null && cfiCode2 == null) {
			return 1;
		}
		
		return cfiCode1.compareTo(cfiCode2);
		
	}

}
