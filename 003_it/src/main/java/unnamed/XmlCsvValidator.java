/*
 * Validates an uploaded XML file by converting it to CSV and delegating to the CSV validator.
 * parseFile parses the XML into a DOM, applies the bundled xmlTocsv stylesheet to write a CSV file
 * under userHome, hands that file to a CsvMassUploadValidator for the same schema, and deletes it
 * afterwards. Parser, IO and stylesheet setup failures become ValidatorConfigException; failures
 * during the transform itself become ValidatorTransformException.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import it.brilevik.gatemarket.util.ResourceLoader;

public class XmlCsvValidator extends MassUploadValidator
{

	static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

	static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

	static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";

	protected InputStream xsltStream;

	XmlCsvValidator(String fileName, String schemaName)
	{
		this.schemaName = schemaName;
		// Opened once here and closed at the end of parseFile, so each instance supports a single
		// parseFile call.
		xsltStream = ResourceLoader.getResourceAsStream("etc/client/massiveuploadschemas/xmlTocsv.xsl");
	}

	@Override
	protected List parseFile(File file) throws ValidatorConfigException, ValidatorTransformException
	{
		InputStream is = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setExpandEntityReferences(false);

		try
		{
			// external entities of the uploaded XML are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// input stream containing the XML file to be converted
			is = new FileInputStream(file);

			StreamSource sd_xsltParamsSource = new StreamSource(xsltStream);

			// get a DocumentBuilder
			DocumentBuilder db = factory.newDocumentBuilder();

			Document document = db.parse(is);

			Transformer newTransformer = TransformerFactory.newInstance().newTransformer(sd_xsltParamsSource);

			// the parsed XML document is the transformation input
			DOMSource source = new DOMSource(document);

			// replace changes every "xml" in the name: trades.xml becomes trades.csv, and
			// xmlTrades.xml becomes csvTrades.csv.
			String csvFile = userHome + File.separator + file.getName().replace("xml", "csv");

			// a StreamResult by File
			StreamResult result = new StreamResult(new File(csvFile));
			// finally initiates the transformation
			newTransformer.transform(source, result);

			File f = new File(csvFile);

			CsvMassUploadValidator csvValidator = new CsvMassUploadValidator(schemaName);
			List errors = null;

			try
			{
				// The temporary CSV is deleted whether parsing it succeeds or throws, and
				// exceptions from the CSV validator pass through unwrapped.
				return csvValidator.parseFile(f);
			}
			finally
			{
				f.delete();
			}
		}
		catch (ParserConfigurationException | SAXException | IOException | TransformerConfigurationException e)
		{
			// TransformerConfigurationException extends TransformerException, so it has to be
			// caught in the block above to be reported as a configuration error.
			throw new ValidatorConfigException("Validator Configuration Error", e);
		}
		catch (TransformerException e)
		{
			throw new ValidatorTransformException("Validator encoutered an error transforming the XML", e);
		}
		finally
		{
			try
			{
				// Both streams are closed on every path, and any failure to close them is ignored.
				if (is != null)
				{
					is.close();
				}
				if (xsltStream != null)
				{
					xsltStream.close();
				}
			}
			catch (IOException ce)
			{}
		}
	}

}
