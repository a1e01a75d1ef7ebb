/*
 * Reads fixed-width text one line at a time and cuts each line at fixed character offsets into the
 * fields of a QuoteRecord, which is added to a list. Reading stops at the first null line. An
 * empty reader gives an empty list, while a null reader or an IOException gives null.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QuoteParserImpl implements QuoteParser {

	/**
	 * This method service just to unpack from the buffer an Object
	 * @param reader Reader the data to read
	 * @return QuoteRecordList the result
	 */
	@Override
	public QuoteRecordList parse(Reader reader) {
		QuoteRecordList quoteRecordList = new QuoteRecordList(new ArrayList());
		String line;
		try {
			if(reader==null) return null;
			// Any other reader is wrapped in a BufferedReader so that lines can be read.
			if(!(reader instanceof BufferedReader)) reader = new BufferedReader(reader);
			// Each line must be at least 150 characters, the last offset used; a shorter line
			// throws StringIndexOutOfBoundsException, which is not caught here.
			line = ((BufferedReader)reader).readLine();
			while(line!=null){
				QuoteRecord quoteRecord = new QuoteRecord();
				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
				sdf.setLenient(true);
				
				quoteRecord.setSymbol(line.substring(0,6).trim());
				quoteRecord.setCode(line.substring(6,11).trim());
				quoteRecord.setGroup(line.substring(11,14).trim());
				quoteRecord.setFlag(new Character(line.charAt(14)));
				quoteRecord.setKind(new Character(line.charAt(15)));
				// parseInt accepts no blanks, so integer slices must be digits only: a count of
				// 007 parses, while " 7" throws NumberFormatException. The double slices accept
				// surrounding blanks.
				quoteRecord.setCount(new Integer(Integer.parseInt(line.substring(16,19))));
				quoteRecord.setOpen(new Double(Double.parseDouble(line.substring(19,30))));
				quoteRecord.setHigh(new Double(Double.parseDouble(line.substring(30,41))));
				quoteRecord.setLow(new Double(Double.parseDouble(line.substring(41,52))));
				quoteRecord.setClose(new Double(Double.parseDouble(line.substring(52,68))));
				quoteRecord.setMarker(new Character(line.charAt(68)));
				quoteRecord.setBid(new Double(Double.parseDouble(line.substring(69,80))));
				quoteRecord.setAsk(new Double(Double.parseDouble(line.substring(80,91))));
				quoteRecord.setUnit(line.substring(91,93).trim());
				quoteRecord.setVolume(new Double(Double.parseDouble(line.substring(93,108))));
				quoteRecord.setSequence(new Integer(Integer.parseInt(line.substring(108,110))));
				quoteRecord.setDepth(new Integer(Integer.parseInt(line.substring(110,119))));
				quoteRecord.setWeight(new Integer(Integer.parseInt(line.substring(119,128))));
				quoteRecord.setSpan(new Integer(Integer.parseInt(line.substring(128,135))));
				// Expiry is stored as yyyyMMdd at offsets 135 to 143 and is reordered into the
				// dd.MM.yyyy pattern above.
				String year = line.substring(135,139);
				String month = line.substring(139,141);
				String day = line.substring(141,143);
				String date = day+"."+month+"."+year;
				// An all-zero date becomes null and is not parsed. Other values parse leniently,
				// so a day past the month's end rolls into the next month, and a failed parse
				// yields null through the ParsePosition overload.
				if(!date.equals("00.00.0000"))
					quoteRecord.setExpiry(sdf.parse(date,new ParsePosition(0)));
				else
					quoteRecord.setExpiry((Date)null);
				quoteRecord.setVersion(new Integer(Integer.parseInt(line.substring(143,150))));
				quoteRecordList.addRecord(quoteRecord);
				line = ((BufferedReader)reader).readLine();
			}
			return quoteRecordList;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
