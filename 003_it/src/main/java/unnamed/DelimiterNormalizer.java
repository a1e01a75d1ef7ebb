package unnamed;

public class DelimiterNormalizer {

	// Replaces the control delimiters (28 between entities, 30 between field and value) with ';' and '='.
	public static String normalizeDelimiters(String aName) {

		// Each pass replaces every occurrence at once, so the loop ends after the first
		// replacement.
		int pos = aName.indexOf(28);
		while(pos != -1){
			aName = aName.replace(aName.charAt(pos), ';');
			// Searching again from pos finds nothing left, because replace already swapped all of
			// them.
			pos = aName.indexOf(28, pos );
		}
		pos = aName.indexOf(30);
		while(pos != -1){
			aName = aName.replace(aName.charAt(pos), '=');
			pos = aName.indexOf(30, pos );
		}
	
		return aName;
	}
}
