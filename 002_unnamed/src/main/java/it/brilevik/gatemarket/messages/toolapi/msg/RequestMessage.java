package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.trsp.pack.UnreferencedPackable;

import java.util.ArrayList;
import java.util.List;

/**
 * Messaggio di richiesta di informazioni al Market Data. Generico è l'array di data dove in
 * particolare si trova la classe del messaggio, seguita poi da altri parametri di definizione
 * del messaggio.
 */
public abstract class RequestMessage extends UserMessage{

	/**
	 * data[0] is the class and data[1] the class data. The getters guard against null, and
	 * getClassData also against an array that is too short.
	 */
	private static final long serialVersionUID = 5449081054375942512L;
	
	/**
	 * Array di Stringhe che rappresenta la composizione del messaggio.
	 * In particolare la prima stringa rappresenta la classe del messaggio, mentre le altre non
	 * hanno restrizioni di catteristica, ma solitamente vengono utilizzati per definire il
	 * sotto tipo del messaggio specificato dalla classe
	 */
	protected String[] data;
	
	/**
	 * Restituisce il nome della classe di appartenenza del messaggio
	 *
	 * @return Nome della classe del messaggio
	 */
	public String getClassName() {
		// A null array gives an empty name instead of an exception.
		if(data != null)
			return data[0];
		return "";
	}
	
	/**
	 * Modifica il nome della classe
	 *
	 * @param className Nome della classe
	 */
	public void setClassName(String className) {
		// The array must already exist with at least one element.
		data[0] = className;
	}
	
	/**
	 * Modifica il dato contenuto nell'array che rappresenta la composizione della classe di appartenenza del messaggio
	 *
	 * @param classData Dato contenuto nell'array
	 */
	public void setClassData(String classData) {
		// The array must have at least two elements.
		data[1] = classData;
	}
	
	/**
	 * Restituisce il dato contenuto nell'array che rappresenta la composizione della classe di appartenenza del messaggio
	 *
	 * @return Dato contenuto all'interno dell'array
	 */
	public String getClassData() {
		if(data != null && data.length > 1)
			return data[1];
		return "";
	}
	
	/**
	 * Restituisce il dato come vettore di Stringhe
	 *
	 * @return vettore di Stringhe
	 */
	public String[] getMessageParameter() {
		// This returns the internal array itself, so changes made by the caller change the
		// message.
		return data;
	}
	
	/**
	 * Restituisce la rappresentazione testuale del messaggio
	 *
	 * @return Rappresentazione testuale
	 */
	public String toString(){
		StringBuffer sb =  new StringBuffer();
		sb.append(getMessageIdString()).append(" <").append(getClassName()).append("> ")
		.append("<").append(getClassData()).append("> ")
		.append(super.toString());
		
		return sb.toString();
	}

	/**
	 * Restituisce la rappresentazione in stringa dell'oggetto 
	 */
	public void fillPackedFormat(StringBuffer buff, int level) {
		// Format: parent fields, then each element followed by a separator at level+1, then a
		// single separator at this level. A null element or a null array is written as NULL_OBJ.
		super.fillPackedFormat(buff, level);
		
		if(data != null) {
            for (int i = 0; i < data.length; i++) {

                if(data[i] != null)
                    buff.append(data[i]);
                else
                    buff.append(UnreferencedPackable.NULL_OBJ);
                
                // The separator one level deeper divides the elements without ending the field.
                buff.append(UnreferencedPackable.FIELD_SEPARATORS[level+1]);
            }
        } else {
            buff.append(UnreferencedPackable.NULL_OBJ);
        }
		
		// This closes the whole array field.
		buff.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
	}

    /**
     * Ricostruisce l'oggetto dalla stringa
     */
    public int buildFromPackedFormat(String buff, int pos, int level)
            throws InstantiationException, IllegalAccessException {
        pos = super.buildFromPackedFormat(buff, pos, level);
        
        // A null array is encoded as a single NULL_OBJ character followed by the level separator.
        if(UnreferencedPackable.UTILS.isNullValue(buff, pos, level)) {
            ++pos;
            this.data = null;
            
        } else {
            // The end of the array field is the next separator at this level.
            int maxPos = buff.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], pos);
            // Moving back by one lets the loop treat pos+1 as the start of every element,
            // including the first.
            pos -= 1;
            
            List dataList = new ArrayList(10);
            // Example: "a|b|;" with '|' at level+1 and ';' at level gives ["a","b"], and the
            // result ends at ';'.
            while(pos + 1 < maxPos) {
                int newPos = buff.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level + 1], pos+1);
                
                if(UnreferencedPackable.UTILS.isNullValue(buff, pos+1, level+1))
                    dataList.add(null);
                else
                    dataList.add(buff.substring(pos+1, newPos));
                
                // pos now points at the element separator just consumed.
                pos = newPos;
            }
            // Whatever the loop stopped on, parsing continues from the level separator.
            pos = maxPos;
            
            // The list is copied into a String array of exactly the number of elements read, with
            // no unused slots.
            this.data = new String[dataList.size()];
            for (int i = 0; i < dataList.size(); i++)
                this.data[i] = (String) dataList.get(i);
            
            dataList = null;
        }
        
        // The + 1 skips the level separator.
        return pos+1;
    }
}
