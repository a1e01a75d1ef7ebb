package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ZippedReport Class A zipped report can be a plain text file or a pdf or
 * an xml, zipped
 */
public class ZippedReport {
	private static final String TEMP_DIR = "tmp/";
	private static String tempDirPath;
	static {
		// Relative to the working directory, created once when the class loads.
		File f = new File(TEMP_DIR);
		f.mkdirs();
		try {
			// Backslashes become forward slashes so paths built with "/" stay consistent on
			// Windows.
			tempDirPath = f.getCanonicalPath().replace('\\','/');
		} catch (IOException ex) {
			// On failure tempDirPath stays null, and resolveInTempDir later fails for every entry.
			ex.printStackTrace();
		}
	}

	private String category;
	private String businessDate;
	private String member;
	private String account;
	private String fileFormat;
	private boolean open;
	private String key;
	private String fileName;
	private String filePath  = null;

	private List data;

	/**
	 * create Instance
	 * 
	 * @param category
	 *            Category
	 * @param businessDate
	 *            BusinessDate
	 * @param fileformat
	 *            FileFormat
	 * @param member
	 *            Member
	 * @param account
	 *            Account
	 * @param open
	 *            open flag of the report
	 */
	public ZippedReport(String category, String businessDate,
			String fileformat, String member, String account, boolean open) {
		super();
		this.category = category;
		this.businessDate = businessDate;
		this.account = account;
		this.fileFormat = fileformat;
		this.open = open;
		this.member = member;

		this.data = new LinkedList();
		StringBuffer buff = new StringBuffer();
		// Key format is category_member_account_businessDate. A null part is appended as "null".
		this.key = buff.append(this.category).append('_').append(this.member).append('_').append(this.account).append('_').append(this.businessDate).toString();
	}

	/**
	 * add Chunk of Data
	 * 
	 * @param chunk
	 */
	public void addChunk(final String chunk) {
		this.data.add(chunk);
	}

	/**
	 * Getter for category
	 * @return String category
	 */
	public String getCategory() {
		return this.category;
	}

	/**
	 * Getter for businessDate
	 * @return String businessDate
	 */
	public String getBusinessDate() {
		return this.businessDate;
	}

	/**
	 * Getter for the file Format
	 * @return String FileFormat
	 */
	public String getFileFormat() {
		return this.fileFormat;
	}
	
	
	
	/**
	 * getter for open
	 * @return boolean
	 */
	public boolean isOpen() {
		return this.open;
	}
	
	/**
	 * Getter for the key that identify this report
	 * @return String key
	 */
	public String getKey() {
		return this.key;
	}
	
	/**
	 * Getter for FileName
	 * @return String FileName
	 */
	public String getFileName() {
		return this.fileName;
	}
	
	
	/**
	 * Getter for Temp FilePath
	 * @return String TempFilePath
	 */
	public String getFilePath() {
		return this.filePath;
	}
	
	
	/**
	 * sync Method for extracting zipped data
	 * @param fileSelector
	 * @param outputStream
	 * @return boolean
	 */
	public boolean unzipData(FileSelector fileSelector, Appendable outputStream) {
		// The chunks are strings in which each char carries one byte of the zip stream.
		int cLength = 0;
		for (Iterator iter = this.data.iterator(); iter.hasNext();) {
			cLength += ((String) iter.next()).length();
		}

		byte[] zippata = new byte[cLength];

		int posizione = 0;
		for (Iterator iter = this.data.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			for (int i = 0; i < element.length(); i++) {
				// Only the low 8 bits of each char are kept, so the chunks must hold chars 0 to
				// 255 only.
				zippata[posizione + i] = (byte) element.charAt(i);
			}
			posizione += element.length();
		}
		// Chunks are dropped before extraction, so a second call finds no data and has nothing to
		// unzip.
		this.data.clear();
		
		try {
			this.extractEntry(zippata, fileSelector, outputStream);
			return true;
		} catch (Exception ex) {
			// On any failure, a partly written file at filePath is deleted before returning false.
			if (outputStream == null && this.filePath != null) {				
				File myFile = new File(this.filePath);
				myFile.delete();
			}
			return false;
		}
	}
	
	/**
	 * Do the dirty work to extract input data file from zipped stream
	 * @param zipped data
	 * @throws IOException
	 */
	private void extractEntry(byte[] zipped, FileSelector fileSelector, Appendable outputStream) throws IOException {
		int bufferSize = 8192;
		ZipInputStream zis = null;
		FileOutputStream fos = null;
		BufferedOutputStream dest = null;
		BufferedInputStream bIn = null;
		ByteArrayInputStream zippedByteStream = new ByteArrayInputStream(zipped);
		bIn = new BufferedInputStream(zippedByteStream);
		zis = new ZipInputStream(bIn);
		ZipEntry zipEntry = null;
		int count;
		// Only the first entry in the archive is extracted. Any later entries are ignored.
		if ((zipEntry = zis.getNextEntry()) != null) {
			this.fileName = zipEntry.getName();
			// Checks the entry name before use, so a name leading outside the temp directory
			// throws here.
			this.filePath = resolveInTempDir(this.fileName);
			if (fileSelector != null) { // fs is not null, i may change name and path
				// The selector may return {fileName, filePath} to override the target. A null
				// result keeps the temp path.
				String[] names = fileSelector.selectSaveFile(this.fileName);
				if (names != null) { // I store fs data
					this.fileName = names[0];
					this.filePath = names[1];
				}
			}
			byte[] data = new byte[bufferSize];
			// With no Appendable the entry is written to filePath. Otherwise it is streamed to the
			// Appendable and nothing is written to disk.
			if (outputStream == null) { // normal procedure						
				File destFile = new File(this.filePath);
				fos = new FileOutputStream(destFile);
				try {
					dest = new BufferedOutputStream(fos, bufferSize);
					while ((count = zis.read(data, 0, bufferSize)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} finally {
					fos.close();
				}
			} else { // redirect to the given Appendable
				InputStreamReader reader = new InputStreamReader(zis);
				char[] chars = new char[bufferSize];
				while ((count = reader.read(chars, 0, bufferSize)) != -1) {
					// Bytes are decoded with the platform charset by a reader that keeps a
					// multibyte character split across blocks intact.
					outputStream.append(new String(chars, 0, count));
				}
			}
		}
		zis.close();
	}
	
	/**
	 * Build the path of the given entry name inside the temp directory
	 * @param name entry name
	 * @return String path of the entry in the temp directory
	 * @throws IOException if the name points outside the temp directory
	 */
	private static String resolveInTempDir(String name) throws IOException {
		File base = new File(tempDirPath).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		// The trailing separator stops a sibling such as "tmpX" from passing as inside "tmp".
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid entry name: " + name);
		}
		// Returns the path under tempDirPath, not the canonical path used for the check.
		return tempDirPath + "/" + name;
	}
	
	
	/**
	 * read the saved file
	 * @param sb Appendable used to store output
	 * @throws IOException
	 */
	public void  readFileContent(Appendable sb) throws IOException {							
		// Needs filePath to be set by an earlier unzipData that wrote to disk. It reads with the
		// platform charset.
		BufferedReader r = new BufferedReader(new FileReader(this.filePath));
		try {
			char[] buffer = new char[1024];
			int sizeRead = 0;
			while ((sizeRead  = r.read(buffer)) != -1) {
				sb.append(String.valueOf(buffer, 0, sizeRead));
			}
		} finally {
			r.close();
		}
	}

}
