/*
 * Picks a validator by file type and derives its names from a prefix: for x_y, the schema name is
 * y and the XSD path is x/y.xsd. Any other file type returns null.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.FileType;

/**
 * Factory class to create a Validator depending on the Filetype
 *
 */
public class MassUploadValidatorFactory {

	public synchronized static MassUploadValidator createValidator(
			String schemaPrefix, FileType filetype) {
		MassUploadValidator validator = null;

		if (filetype == FileType.CSV) {
			validator = new CsvMassUploadValidator(extractSchemaName(schemaPrefix));
		} else if (filetype == FileType.XML) {
			validator = new XmlCsvValidator(buildSchemaPath(schemaPrefix),
							extractSchemaName(schemaPrefix));
		} else if (filetype == FileType.XLS) {
			validator = new XlsMassUploadValidator(extractSchemaName(schemaPrefix));
		}
		return validator;
	}

	private static String buildSchemaPath(String schemaPrefix) {
		// The prefix must contain an underscore, or arr[1] throws ArrayIndexOutOfBoundsException;
		// any text after a second underscore is dropped.
		final String arr [] = schemaPrefix.split("_");

		return arr[0] + "/" + arr[1] + ".xsd";
	}

	private static String extractSchemaName(String schemaPrefix) {
		final String arr [] = schemaPrefix.split("_");
		return arr[1];
	}
}
