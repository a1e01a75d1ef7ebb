/*
 * Splits each line of fixed-width text at set character offsets into a ShortRecord and collects
 * the records in a list, stopping at the first null line. A null reader or an IOException gives
 * null, and an empty reader gives an empty list.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ShortParserImpl implements ShortParser {

	/**
	 * This method service just to unpack from the buffer an Object
	 * @param reader Reader the data to read
	 * @return ShortRecordList the result
	 */
	@Override
	public ShortRecordList parse(Reader reader) {
		ShortRecordList ShortRecordList = new ShortRecordList(new ArrayList());
		String line;
		try {
			if(reader==null) return null;
			if(!(reader instanceof BufferedReader)) reader = new BufferedReader(reader);
			// Each line must be at least 76 characters, the last offset used; a shorter line
			// throws StringIndexOutOfBoundsException, which is not caught here.
			line = ((BufferedReader)reader).readLine();
			while(line!=null){
				ShortRecord ShortRecord = new ShortRecord();
				
				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
				sdf.setLenient(true);
				
				// The trade date is yyyyMMdd in the first 8 characters and is reordered for the
				// dd.MM.yyyy pattern. A day past the month's end rolls over under lenient parsing.
				String year = line.substring(0,4);
				String month = line.substring(4,6);
				String day = line.substring(6,8);
				String date = day+"."+month+"."+year;
				ShortRecord.setTradeDate(sdf.parse(date,new ParsePosition(0)));

				ShortRecord.setKind(new Character(line.charAt(8)));
				
				ShortRecord.setNote(line.substring(9,21).trim());
				
				ShortRecord.setSymbol(line.substring(21,27).trim());
				
				year = line.substring(27,31);
				month = line.substring(31,33);
				// Expiry holds only year and month at offsets 27 to 33, so the day is fixed at 01.
				date = "01"+"."+month+"."+year;
				ShortRecord.setExpiry(sdf.parse(date,new ParsePosition(0)));				
				
				ShortRecord.setStrike(new Double(Double.parseDouble(line.substring(33,46))));
				ShortRecord.setSide(new Character(line.charAt(46)));
				ShortRecord.setPremium(new Double(Double.parseDouble(line.substring(47,60))));
				// parseInt accepts no blanks, so the count, lots and batch slices must be digits
				// only.
				ShortRecord.setCount(new Integer(Integer.parseInt(line.substring(60,63))));
				ShortRecord.setLots(new Integer(Integer.parseInt(line.substring(63,69))));
				ShortRecord.setBatch(new Integer(Integer.parseInt(line.substring(69,76))));
				ShortRecordList.addRecord(ShortRecord);
				
				line = ((BufferedReader)reader).readLine();
			}
			return ShortRecordList;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

}
