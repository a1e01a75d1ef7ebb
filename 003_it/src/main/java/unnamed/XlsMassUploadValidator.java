/*
 * Validates spreadsheet uploads by converting the workbook to a CSV file in the user's home
 * directory. That file is then parsed by a new CsvMassUploadValidator for the same schema name.
 * The temporary CSV file is deleted after parsing, whether parsing returned or threw.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.parser.util.ToCSV;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class XlsMassUploadValidator extends MassUploadValidator {

    XlsMassUploadValidator(String schemaName)  {
        schemaStream = ResourceLoader.getResourceAsStream("etc/client/massiveuploadschemas/CSVSchemas.xml");
        this.schemaName = schemaName;
    }


	@Override
	protected List parseFile(File inputFile)
    throws ValidatorConfigException, ValidatorTransformException {
		this.inputFile = inputFile;

		convertToCsv();

		final CsvMassUploadValidator validator = new CsvMassUploadValidator(schemaName);
		// The name must match what ToCSV writes, where every "xls" becomes "csv": "a.xlsx" becomes
		// "a.csvx".
		File file = new File(userHome + File.separator
				+ inputFile.getName().replace("xls", "csv"));
		try {
			return validator.parseFile(file);
		} finally {
			file.delete();
		}
	}

	private void convertToCsv() throws ValidatorConfigException {
		final ToCSV toCsv = new ToCSV();

		try {
			// The converted file is written into userHome with a comma separator, which is the
			// delimiter CsvMassUploadValidator splits on.
			toCsv.convertExcelToCSV(inputFile.getPath(), this.userHome,
					",");
		} catch (IOException e) {
			throw new ValidatorConfigException("Error converting to CSV file", e);
		}
	}
}
