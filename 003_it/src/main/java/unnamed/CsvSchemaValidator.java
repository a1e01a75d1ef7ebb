/*
 * Validates rows of parsed CSV data against a named schema read from a bundled XML resource. The
 * constructor loads the schema and that schema's mandatory-field list once. validate then walks
 * every row's fields, flags blank mandatory fields, and runs each remaining field through a
 * validator that is chosen and configured by the field's entry in the schema. Validators are built
 * lazily and cached per validator name and field for the length of one validate call. Failures
 * become ValidationError records collected in errors, which getErrors exposes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

import it.brilevik.gatemarket.clearing.tools.massiveupload.parser.util.XmlReader;
import it.brilevik.gatemarket.util.ResourceLoader;

public class CsvSchemaValidator
{
	/**
	 * Callers see this list through getErrors; it grows across validate calls and is never
	 * cleared, and neither is hasErrors.
	 */
	protected List errors;
	private boolean hasErrors = false;
	private final XmlReader schemaReader;
	/**
	 * Maps validator name joined to field name onto a built validator; cleared at the end of each
	 * validate call.
	 */
	private Map validatorCache = new HashMap();

	private String mandatoryFields;

	public CsvSchemaValidator(String schemaName) throws ValidatorConfigException
	{
		errors = new ArrayList();

		InputStream schemaStream = ResourceLoader.getResourceAsStream("etc/client/massiveuploadschemas/CSVSchemas.xml");

		try
		{
			schemaReader = XmlReader.create();
			schemaReader.parse(schemaStream);
			// The mandatory list is one string; a field counts as mandatory only when its whole
			// name appears in it.
			mandatoryFields = schemaReader.getValue("/CSVSchema/Mandatory/" + schemaName);
			// A schema name with no Mandatory entry makes construction fail here, instead of every
			// field counting as optional.
			if (mandatoryFields == null)
			{
				throw new ValidatorConfigException("Cannot find the mandatory fields list for schema: " + schemaName);
			}
		}
		catch (ParserConfigurationException | SAXException | IOException | XPathExpressionException e)
		{
			// All parsing and XPath failures reach the caller as ValidatorConfigException, with
			// the original exception as the cause.
			throw new ValidatorConfigException("Validator Configuration Error", e);
		}
		finally
		{
			// The stream is closed whether parsing succeeded or not; a failure to close is ignored
			// so it cannot replace the exception already in flight.
			try
			{
				if (schemaStream != null)
					schemaStream.close();
			}
			catch (IOException ce)
			{}
		}
	}

	public List getErrors()
	{
		return errors;
	}

	/**
	 * Each element of data must be a Map from field name to String value, and error rows are
	 * zero-based positions in this list. Only keys present in a row are checked, so a mandatory
	 * field is reported missing only when its key is there with a null or blank value. Returns
	 * true only while this instance has recorded no error.
	 */
	public boolean validate(List data) throws ValidatorConfigException
	{
		int row = 0;

		for (Map datum : (List<Map>) data)
		{
			for (Object fieldName : datum.keySet())
			{
				// Null keys and the HiddenKey entry are never validated.
				if (fieldName == null || "HiddenKey".equals(fieldName))
				{
					continue;
				}

				String name = (String) fieldName;
				String value = (String) datum.get(fieldName);

				if (isMandatory(name))
				{
					// Whitespace-only counts as missing; the continue skips the field's validator,
					// so a blank mandatory field yields exactly one MISSING_FIELD error.
					if (value == null || value.trim().isEmpty())
					{
						addError(row, "MISSING_FIELD", name);
						continue;
					}
				}

				try
				{
					// Blank values of non-mandatory fields still reach their validator, which
					// decides whether empty is acceptable.
					validateField(name, value, row);
				}
				catch (XPathExpressionException ex)
				{
					throw new ValidatorConfigException("Validator Configuration Error", ex);
				}
			}

			// Incremented after every row, even one whose fields were all skipped, so row stays
			// equal to the list index.
			row++;
		}

		// Built validators live only for this call; the next call rereads their settings from the
		// schema.
		validatorCache.clear();

		return !hasErrors;
	}

	/**
	 * Looks up the field's validator name in the schema, builds or reuses that validator, and
	 * records the field's schema message as the error text when the value fails.
	 */
	private void validateField(String field, String value, int row) throws XPathExpressionException, ValidatorConfigException
	{
		String validatorName = schemaReader.getValue("/CSVSchema/Fields/" + field + "/Validator/@name");

		FieldValidator validator = createValidator(validatorName, field);
		// A validator name that createValidator does not recognise, null included, yields null
		// here and stops the whole validation with an exception.
		if (validator == null)
		{
			throw new ValidatorConfigException(String.format("Invalid validator name: %s, field: %s", validatorName, field));
		}

		if (!validator.validate(value))
		{
			String message = schemaReader.getValue("/CSVSchema/Fields/" + field + "/Validator/@message");
			addError(row, message, field);
		}
	}

	/**
	 * Returns the cached validator for this name and field, or builds one from the Validator
	 * element's attributes; only enum, decimal, pattern and date are recognised, and any other
	 * name leaves validator null.
	 */
	private FieldValidator createValidator(String validatorName, String fieldName) throws XPathExpressionException, ValidatorConfigException
	{
		String cacheKey = validatorName + fieldName;

		FieldValidator validator = (FieldValidator) validatorCache.get(cacheKey);
		String message = "Invalid parameter \"%s\" for validator \"%s\" on field \"%s\"";

		if (validator == null)
		{
			if ("enum".equals(validatorName))
			{
				String valuesStr = schemaReader.getValue("/CSVSchema/Fields/" + fieldName + "/Validator/@values");
				// An absent or empty values attribute is a configuration error, not an empty list
				// of allowed values.
				if (valuesStr == null || valuesStr.isEmpty())
				{
					throw new ValidatorConfigException(String.format(message, "values", validatorName, fieldName));
				}

				validator = new EnumValidator(valuesStr);
			}
			else if ("decimal".equals(validatorName))
			{
				int maxFractionDigits;
				int maxIntDigits;
				String maxFractionDigitsStr = schemaReader.getValue("/CSVSchema/Fields/" + fieldName + "/Validator/@maxFractionDigits");
				String maxIntDigitsStr = schemaReader.getValue("/CSVSchema/Fields/" + fieldName + "/Validator/@maxIntDigits");
				String allowNegativeStr = schemaReader.getValue("/CSVSchema/Fields/" + fieldName + "/Validator/@allowNegative");

				// Absent or empty allowNegative means negatives are allowed; any other text counts
				// as true only if it equals "true", ignoring case.
				boolean allowNegative = allowNegativeStr != null && !allowNegativeStr.isEmpty() ? Boolean.valueOf(allowNegativeStr) : true;

				try
				{
					// Defaults to 6 fraction digits when absent; non-numeric text is a
					// configuration error.
					maxFractionDigits = (maxFractionDigitsStr != null && !maxFractionDigitsStr.isEmpty()) ? Integer.valueOf(maxFractionDigitsStr) : 6;
				}
				catch (NumberFormatException ne)
				{
					throw new ValidatorConfigException(String.format(message, "maxFractionDigits", validatorName,
							fieldName));
				}

				try
				{
					// Absent means no practical limit on the integer part's length.
					maxIntDigits = (maxIntDigitsStr != null && !maxIntDigitsStr.isEmpty()) ? Integer.valueOf(maxIntDigitsStr) : Integer.MAX_VALUE;
				}
				catch (NumberFormatException ne)
				{
					throw new ValidatorConfigException(String.format(message, "maxIntDigits", validatorName, fieldName));
				}

				validator = new DecimalValidator(maxIntDigits, maxFractionDigits, allowNegative);
			}
			else if ("pattern".equals(validatorName))
			{
				int length;
				int maxLength;
				String lengthStr = schemaReader.getValue("/CSVSchema/Fields/" + fieldName + "/Validator/@length");
				String maxLengthStr = schemaReader.getValue("/CSVSchema/Fields/" + fieldName + "/Validator/@maxLength");

				try
				{
					length = (lengthStr != null && !lengthStr.isEmpty()) ? Integer.valueOf(lengthStr) : 0;
				}
				catch (NumberFormatException ne)
				{
					throw new ValidatorConfigException(String.format(message, "length", validatorName, fieldName));
				}

				try
				{
					maxLength = (maxLengthStr != null && !maxLengthStr.isEmpty()) ? Integer.valueOf(maxLengthStr) : 0;
				}
				catch (NumberFormatException ne)
				{
					throw new ValidatorConfigException(String.format(message, "maxLength", validatorName, fieldName));
				}

				// Note that the constructor takes maxLength first. Both values default to 0, so
				// with neither attribute only the empty string passes; length=3 accepts exactly
				// three characters, and maxLength=10 with no length accepts up to ten.
				validator = new LengthValidator(maxLength, length);
			}
			else if ("date".equals(validatorName))
			{
				String formatStr = schemaReader.getValue("/CSVSchema/Fields/" + fieldName + "/Validator/@format");
				// The format attribute is required and is used as a SimpleDateFormat pattern.
				if (formatStr == null || formatStr.length() == 0)
				{
					throw new ValidatorConfigException(String.format(message, "format", validatorName, fieldName));
				}

				validator = new DateValidator(formatStr);
			}

			validatorCache.put(cacheKey, validator);
		}

		return validator;
	}

	/**
	 * With a mandatory list of "TotalAmount,Qty", "Qty" matches, but "Amount" does not because the
	 * letter l precedes it; Pattern.quote keeps characters such as '.' in the name literal.
	 */
	private boolean isMandatory(String name)
	{
		// Whole-name match: no XML name character may touch either side of the name.
		return Pattern.compile("(?<![\\w.:-])" + Pattern.quote(name) + "(?![\\w.:-])").matcher(mandatoryFields).find();
	}

	/**
	 * msg is either the MISSING_FIELD code or the field's message from the schema.
	 */
	private void addError(int aRow, String msg, String aFieldName)
	{
		ValidationError error = new ValidationError();
		error.msg = msg;
		error.row = aRow;
		error.fieldName = aFieldName;
		hasErrors = true;
		errors.add(error);
	}
}
