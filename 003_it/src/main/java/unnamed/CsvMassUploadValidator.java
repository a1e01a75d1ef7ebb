/*
 * Reads a comma-separated upload file into a list of maps, one map per non-empty data row, keyed
 * by the column names in the file's first line. parseFile first looks up the expected heading for
 * schemaName in the bundled CSVSchemas.xml. readRows then checks the file's first line against
 * that heading and splits every following line into fields, keeping double-quoted fields that
 * contain commas intact. The results go into the inherited rows, lineCount and validRowCount
 * fields.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.parser.util.XmlReader;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

public class CsvMassUploadValidator
    extends MassUploadValidator {

	/**
	 * Used only to split the heading line; data lines are split with a quote-aware regex instead.
	 */
	private static final char           COMMA    = ',';
	private static final char           QUOTE    = '"';

	/**
	 * Holds the parsed schema document after loadSchemaHeading; here it is read only for the
	 * heading lookup.
	 */
	protected XmlReader parser;


    /**
     * Opens the CSVSchemas.xml resource at construction; parseFile closes it at the end and
     * nothing here reopens it, so an instance serves one parse.
     */
    CsvMassUploadValidator(String schemaName)  {
        schemaStream = ResourceLoader.getResourceAsStream("etc/client/massiveuploadschemas/CSVSchemas.xml");
        this.schemaName = schemaName;
    }

	@Override
	protected List parseFile(File inputFile)
    throws ValidatorConfigException, ValidatorTransformException {
        this.inputFile = inputFile;

        try {
            loadSchemaHeading();
            readRows();
        } catch(IOException ioe) {
            // I/O failures while reading the schema or the input file are reported as a parsing
            // error; header and content errors from readRows pass through unchanged.
            throw new ValidatorConfigException("Validator Parsing Error", ioe);
        } catch(ValidatorTransformException vte) {
        	throw vte;
        } catch(Exception e) {
            // Any other failure, such as XML parser setup, SAX or XPath errors, is wrapped as a
            // configuration error.
            throw new ValidatorConfigException("Validator Configuration Error", e);
        }
        finally {
            // The stream is closed whether parsing succeeded or not, and a failure to close is
            // ignored so it cannot replace the real outcome.
            if(schemaStream != null) {
                try {
                    schemaStream.close();
                } catch(IOException ex) {}
            }
        }

        return rows;
    }

    private void loadSchemaHeading()
        throws IOException, ParserConfigurationException,
               XPathExpressionException, SAXException,
               ValidatorConfigException {

        if(schemaStream != null) {
            parser = XmlReader.create();
            parser.parse(schemaStream);
            // The expected heading is the text at /CSVSchema/Headings/ followed by schemaName; a
            // missing entry stops the parse before the input file is opened.
            expectedHeading = parser.getValue("/CSVSchema/Headings/" + schemaName);
            if(expectedHeading == null) {
                throw new ValidatorConfigException("Cannot find the heading for schema name: " + schemaName);
            }
        } else {
            throw new ValidatorConfigException("Unable to load CSVSchemas.xml");
        }

    }

    private void readRows()
        throws IOException, ValidatorTransformException {
        BufferedReader bufferedReader = null;

        try {
            String line = null;
            bufferedReader = new BufferedReader(new FileReader(inputFile));

            // Get the Heading
            if((line = bufferedReader.readLine()) == null) {
                throw new ValidatorTransformException("Unparseable file");
            }

            // This is a plain split with no quote handling, so heading names must not contain
            // commas; the array length fixes the number of entries in every row map.
            final String[] headingElement = line.split(String.valueOf(COMMA));

            // Validates the Header Format
            if(!line.equals(expectedHeading)) {
                // The comparison is exact, so extra spaces, a different column order or a trailing
                // comma all reject the file.
                throw new ValidatorTransformException("Invalid Header Format");
            }
            // The list is created only after the header passes, so a header error leaves rows as
            // it was before.
            rows = new ArrayList();

            // Start to parse all rows, but only if the row contains at least one value
            while((line = bufferedReader.readLine()) != null) {
                final Map row = new HashMap(headingElement.length);
                final String l = line;

                // The lookahead accepts a comma only when an even number of quotes follows it up
                // to the end of the line, that is, when the comma lies outside quotes. For
                // example, a,"b,c",d gives a, "b,c" and d. String.split drops trailing empty
                // strings, so x,, yields a single element.
                final String[] rowElement =
                    unquoteFields(
                        l.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)"));

                // Evaluate the number of non empty values. If greather than 0
                // the row is added into the row List; otherwise this row is
                // discarded.
                boolean isAllEmpty = true;

                // The loop walks the heading, not the row, so fields beyond the heading are
                // ignored and every row map has exactly one entry per heading column.
                for(int i = 0; i < headingElement.length; i++) {
                    if (i < rowElement.length) {
                        if (rowElement[i] != null && !rowElement[i].isEmpty()) {
                            isAllEmpty = false;
                        }
                        row.put(headingElement[i], rowElement[i]);
                    } else {
                        // Trailing fields that split dropped or that the line never had become
                        // empty strings, never nulls.
                        row.put(headingElement[i], "");
                    }
                }

                // A row whose fields are all empty, such as ,,, is dropped and not counted as
                // valid.
                if(!isAllEmpty) {
                    rows.add(row);
                    validRowCount++;
                }
                // Every data line read is counted, including dropped empty ones, so lineCount can
                // exceed validRowCount.
                lineCount++;
            }
        } finally {
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                }catch(IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    /**
     * Strips one pair of surrounding double quotes from each field that both starts and ends with
     * a quote; inner quotes and fields quoted on one side only are left as they are.
     */
    private String[] unquoteFields(String [] fields)
    {
        String unquotedFields [] = new String[fields.length];
        for (int i = 0; i < fields.length; ++i)
        {
            if (fields[i].startsWith(String.valueOf(QUOTE)) && fields[i].endsWith(String.valueOf(QUOTE)))
            {
                // For "ab" (length 4), substring(1) gives ab" and substring(0, 2) then gives ab.
                unquotedFields[i] = fields[i].substring(1).substring(0, fields[i].length() - 2);
            } else
            {
                unquotedFields[i] = fields[i];
            }
        }

        return unquotedFields;
    }
}
