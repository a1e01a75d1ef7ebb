package unnamed;

/**
 * Oggetto per la gestione di una espressione 
 * composta da una FunctionDefinition e da  una stringa di argomenti.
 */

public class FunctionExpression implements Cloneable {

	private FunctionDefinition m_oFDef;
	private String[] m_oArgs;

	private StringBuffer htmlBuffer = new StringBuffer();
	
	/**
	 * Costruttore.
	 * @param oFDef definizione funzionale.
	 * @param oArgs argomenti per la funzione indicata.
	 */
	public FunctionExpression(FunctionDefinition oFDef, String[] oArgs) {
		m_oFDef = oFDef;
		m_oArgs = oArgs;
	}
	
	/**
	 * Restituisce la definizione della funzione.
	 * @return definizione della funzione.
	 */
	public FunctionDefinition getFunction() {return m_oFDef;}
	
	/**
	 * Restituisce la stringa di argomenti per la funzione.
	 * @return stringa di argomenti per la funzione.
	 */
	public String[] getArguments() {return m_oArgs;}
	
	/**
	 * Setta i parametri per la funzione.
	 * @param oArgs parametri per la funzione.
	 */
	public void setArguments(String[] oArgs) {
		m_oArgs=oArgs;
	}

	/**
	 * Restituisce la stringa di query dell'espressione.
	 * @return stringa di query come <code>String</code>.
	 */
	public String toString() {
		if(m_oFDef == null) return "";
		
		// Example: name "F" with args {"a", null, "b"} gives "F(a OR '' OR b)".
		StringBuilder oBuf = new StringBuilder();
		oBuf.append(m_oFDef.getName()).append('(');
		// With no arguments, a function that takes some still shows an empty quoted pair, so
		// "F('')"; a function taking none shows "F()".
		if(m_oArgs == null || m_oArgs.length == 0) {
			if(m_oFDef.getArgumentCount() != 0)
				oBuf.append('\'').append('\'');
		} else {
			for(int i=0; i<m_oArgs.length; i++) {
				if(i != 0) {
					oBuf.append(" ").append("OR").append(" ");
				}
				if(m_oArgs[i] != null) oBuf.append(m_oArgs[i]);
				else oBuf.append('\'').append('\'');
			}
		}
		oBuf.append(')');
		return oBuf.toString();
	}

	/**
	 * Restituisce l'espressione in formato HTML, con gli operatori in grassetto.
	 * @return espressione in formato HTML.
	 */
	public String toHtml() {
		if(m_oFDef == null) return "";

		// The buffer is a field reused on every call, so it is cleared first; the returned String
		// is a separate copy.
		htmlBuffer.delete(0, htmlBuffer.length());
		htmlBuffer.append("<html><p>");
		htmlBuffer.append(m_oFDef.getName()).append('(');
		if(m_oArgs == null || m_oArgs.length == 0) {
			if(m_oFDef.getArgumentCount() != 0)
				htmlBuffer.append('\'').append('\'');
		} else {
			for(int i=0; i<m_oArgs.length; i++) {
				if(i != 0) {
					htmlBuffer.append(" ").append("<b>").append("OR").append("</b>").append(" ");
				}
				if(m_oArgs[i] != null) htmlBuffer.append(m_oArgs[i]);
				else htmlBuffer.append('\'').append('\'');
			}
		}
		htmlBuffer.append(')');
		htmlBuffer.append("</p></html>");
		return htmlBuffer.toString();
	}
	
	/**
	 * Restituisce una copia dell'oggetto.
	 * @return copia dell'oggetto.
	 */
	public Object clone() {
		// The argument array is copied so the clone can be changed without touching this one; the
		// FunctionDefinition itself is shared.
		String[] oArgs = null;
		if(m_oArgs != null) {
			oArgs = new String[m_oArgs.length];
			System.arraycopy(m_oArgs, 0, oArgs, 0, m_oArgs.length);
		}
		return new FunctionExpression(m_oFDef, oArgs);
	}

	/**
	 * Determina se l'oggetto puntato da &quot;o&quot; e' uguale all'oggetto corrente.
	 * @param o oggetto che viene usato nel confronto.
	 * @return vero se &quot;o&quot; e' uguale all'oggetto corrente, falso se diverso.
	 */
	public boolean equals(Object o) {
		if(o == null) return false;
		if(this == o) return true;
		if(!(o instanceof FunctionExpression)) return false;
		FunctionExpression oFExp = (FunctionExpression)o;
		// When both definitions are null the arguments are not compared, so two expressions with
		// no function are always equal.
		if(m_oFDef == null) {
			if(oFExp.getFunction() != null) return false;
		} else {
			if(!m_oFDef.equals(oFExp.getFunction())) return false;
			// Arguments are compared one by one in order; null entries match only null entries.
			if(m_oArgs == null) {
				if(oFExp.getArguments() != null) return false;
			} else {
				if(oFExp.getArguments() == null) return false;
				if(m_oArgs.length != oFExp.getArguments().length) return false;
				for(int i=0; i<m_oArgs.length; i++) {
					if(m_oArgs[i] == null) {
						if(oFExp.getArguments()[i] != null) return false;
					} else {
						if(!m_oArgs[i].equals(oFExp.getArguments()[i])) return false;
					}
				}
			}
		}
		return true;
	}
}
