/*
 * Base class for upload validators. loadFile checks that the file exists and is within the size
 * limit, then calls the subclass's parseFile, which fills the fields below.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public abstract class MassUploadValidator  {
	protected String                     schemaName;
    protected InputStream                schemaStream;
    /**
     * lineCount counts the data lines read and validRowCount the rows kept; both start at zero for
     * each instance.
     */
    protected int                        lineCount        = 0;
    protected String                     expectedHeading;
    protected File                       inputFile;
    protected int                        validRowCount    = 0;
    protected boolean                    hasWarnings      = false;
    protected List                       rows;
    /**
     * Home directory where the XLS validator writes its temporary CSV file.
     */
    protected String                     userHome = System.getProperty("user.home");

    protected MassUploadValidator(){}

	public List loadFile(File inputFile, Integer maxFileSize)
        throws ValidatorConfigException, ValidatorTransformException {

        if (!inputFile.exists()) {
            throw new ValidatorTransformException(
                "The file " + inputFile.getPath() + " does not exists!");
        }

        // Size is counted in whole kilobytes using integer division, so with a limit of 1 a
        // 2047-byte file (1 KB) passes and a 2048-byte file (2 KB) fails. A null maxFileSize
        // throws NullPointerException on unboxing.
        Long fileLength = inputFile.length() / 1024;
        if (fileLength > maxFileSize) {
            throw new ValidatorTransformException("You are not allowed to upload a file bigger than " +
                                                  maxFileSize + "KB");
        }

        return parseFile(inputFile);
    }

	/**
	 * To override. Here the logic to parse a input file.
	 * @param inputFile
	 * @return The List Element of all parsed values found in the input file.
	 * @throws ValidatorConfigException, ValidatorTransformException
	 */
	protected abstract List parseFile(File inputFile)
			throws ValidatorConfigException, ValidatorTransformException;

	public boolean hasWarnings() {
		return hasWarnings;
	}
}
