package unnamed;

/**
 * Classe che contiene alcune stringhe di qualificazione per i messaggi
 */

public class LogTags {
	
	public static final String DATA_TYPE = "DTA";
	public static final String STATUS_TYPE = "STAT";
		
}
