/*
 * Stand-in for the Excel saver of the outside exporting library (not served by any registry). Rows of
 * ';'-separated cells are collected and written as an Excel sheet with Apache POI into a working folder
 * of their own, created under the folder given.
 */
package com.gatelab.exporting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelSaver
{
    private final File folder;
    private final String name;
    private final List<String> rows = new ArrayList<String>();

    /** Creates the working folder under {@code directory}; the sheet is written there as name.xls. */
    public ExcelSaver(String directory, String name) throws IOException
    {
        this.name = name;
        this.folder = Files.createTempDirectory(new File(directory).toPath(), name + "_").toFile();
    }

    /** Adds one row; its cells are separated by ';'. */
    public void addReport(String row)
    {
        rows.add(row);
    }

    /** Writes every row added so far to the Excel file in the working folder. */
    public void flush() throws IOException
    {
        try (Workbook workbook = new HSSFWorkbook();
             OutputStream out = new FileOutputStream(new File(folder, name + ".xls")))
        {
            Sheet sheet = workbook.createSheet(name);
            for (int r = 0; r < rows.size(); r++)
            {
                Row row = sheet.createRow(r);
                String[] cells = rows.get(r).split(";", -1);
                for (int c = 0; c < cells.length; c++)
                {
                    row.createCell(c).setCellValue(cells[c]);
                }
            }
            workbook.write(out);
        }
    }

    /** The working folder that holds the written file. */
    public String getPath()
    {
        return folder.getPath();
    }
}
