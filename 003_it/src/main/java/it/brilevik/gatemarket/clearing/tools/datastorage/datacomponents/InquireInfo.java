package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

/**
 * Classe che rappresenta le informazioni necessarie per effettuare il comando di inquire del dataCoponent
 */
public class InquireInfo {
	
	/**
	 * Holds the class, field and date-field names used to build an inquire request for a
	 * DataComponent.
	 */
	private String dateField;
	private String className;
	private String fieldName;

	public InquireInfo(String className, String fieldName, String dateField){
		this.className = className;
		this.fieldName = fieldName;
		this.dateField = dateField;
	}

	/**
	 * nome originale della classe in cui e' indicato il comando
	 */
	public String getClassName() {
		return this.className;
	}

    /**
	 * nome originale del campo in cui e' indicato il comando
	 */
	public String getFieldName() {
		return fieldName;
	}
	
	/**
	 * nome originale del campo data da confrontare (format yyyyMMdd) con il campo data del giorno (format yyyyMMdd) ed è utile quindi al controllo sulla validità del dato all'interno dell'inquire.
	 * Se ad esempio settato a BUSINESS_DT il controllo effettuato sarà (yyyyMMdd) i BUSINESS_DT (data dell'inquire) == CurrentDate (yyyyMMdd) 
	 */
	public String getDateField() {
		return dateField;
	}
}
