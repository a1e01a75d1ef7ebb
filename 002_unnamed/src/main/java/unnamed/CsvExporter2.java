package unnamed;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.FieldNameMapper;

public class CsvExporter2
{

    /**
     * Written as the last line of every file, after all rows.
     */
    private static final String END_MARKER = "#END_REPORT#";

    public CsvExporter2(String toolID)
    {
        toolID_ = toolID;
        // A missing property makes the split below throw; an empty one yields a single "" entry.
        final String excludedFieldsListProp = (String)ResourceLoader.getProperty(toolID,"CSV_EXPORT_EXCLUDE_FIELDS");
        String[] excludedFieldList = excludedFieldsListProp.split(";");
        excludedFields_ = new ArrayList<String>(Arrays.asList(excludedFieldList));
    }

    /**
     * Removes the excluded names from the caller's list itself, so writeCsv's row loop then skips
     * those columns too.
     */
    private String toCsvHeader(List<String> fieldNames)
    {
        StringBuilder csvHeader = new StringBuilder();
        for(String excludedName : excludedFields_)
        {
            fieldNames.remove(excludedName);
        }
        // once a field needs quoting, all following fields are quoted too
        boolean bMustQuote = false;
        for(String fieldName : fieldNames)
        {
             fieldName = FieldNameMapper.toAlias(fieldName);
             // Once one field contains a comma, that field and every field after it are quoted.
             if(fieldName.contains(SEPARATOR))
            	 bMustQuote = true;
             if(bMustQuote)
            	 csvHeader.append(QUOTE);
            csvHeader.append(fieldName);
            if(bMustQuote)
           	 	csvHeader.append(QUOTE);
            csvHeader.append(SEPARATOR);
        }
        // Drops the trailing separator; an empty column list would throw here.
        csvHeader.deleteCharAt(csvHeader.length() -1);

        return csvHeader.toString();
    }

    /**
     * Truncates any existing file. Values are cast to String, so any other value type causes a
     * ClassCastException.
     */
    public void writeCsv(List<String> columns, List<Map> list, File destinationFile) throws FileNotFoundException
    {
        FileOutputStream fos = null;
        PrintStream ps = null;
        try
        {
            fos = new FileOutputStream(destinationFile,false);
            ps = new PrintStream(fos);

            //create header
            ps.println(toCsvHeader(columns));

            //write data
            for(Map row : list)
            {
                StringBuilder csvRow = new StringBuilder();
                //our map could not contain all columns keys.
                boolean bMustQuote = false;
                for(String key : columns)
                {
                    // A missing or null value still writes a separator, so the column count stays
                    // the same.
                    if(row.get(key) != null)
                    {
                    	 if(((String)row.get(key)).contains(SEPARATOR))
                    		 bMustQuote = true;
                         if(bMustQuote)
                        	 csvRow.append(QUOTE);
                         // The comma check looks at the raw value, but the mapped value from
                         // toStored is what gets written.
                         csvRow.append(FieldNameMapper.toStored(key,(String)row.get(key)));
                         if(bMustQuote)
                            	 csvRow.append(QUOTE);
                    }
                    csvRow.append(SEPARATOR);
                }
                // Drops the trailing separator so n columns give n-1 commas.
                csvRow.deleteCharAt(csvRow.length() -1);
                ps.println(csvRow);
                csvRow = null;
            }
            //write end marker
            ps.println(END_MARKER);
        }
        finally
        {
            // Closing the PrintStream also closes fos; the second close is a harmless extra.
            if(ps != null)
            {
            	ps.close();
            	ps = null;
            }
            if(fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException ignore) {}
                fos = null;
            }
        }
    }

    private String toolID_;
    private List<String> excludedFields_;
    private static final String QUOTE = String.valueOf('"'); 
    private static final String SEPARATOR = ",";


}
