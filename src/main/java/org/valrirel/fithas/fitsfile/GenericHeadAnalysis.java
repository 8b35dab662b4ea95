/*
 * Reads the header cards of FITS files, plain or gzip-compressed, and turns them into either an
 * ordered list of key, value and comment entries or a table from key to value, then derives text
 * column descriptions from those keys. getFitsHead and getFitsHeadHT check the path and extension
 * and open a reader. analyseFitsHeader or analyseFitsHeaderHT then look for a standard first card
 * and cut the text into 80-character cards up to END. The getHeadColumns methods walk single files
 * or whole directory trees, apply name filters, and map each key to a TableColumnBean. The HashSet
 * overloads share one set through the recursion, so each key yields one column across every file
 * visited.
 */
package org.valrirel.fithas.fitsfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import org.valrirel.fithas.dbsupport.TableColumnBean;
import org.valrirel.fithas.exception.IllegalFileException;
import org.valrirel.fithas.util.GzipHelper;
import org.valrirel.fithas.util.Logger;
import org.valrirel.fithas.util.SystemConstant;
import org.valrirel.fithas.util.Utils;

/**
 * All members are static and share no state except the logger, so the methods can be called in any
 * order.
 */
public class GenericHeadAnalysis {

	public static Logger logger = new Logger(GenericHeadAnalysis.class.getName());
	
	/**
	 * Delegates to getFitsHead, so the same extension rules and exceptions apply, and the list
	 * holds HeaderEntryBean objects.
	 */
	public static List getHeadValuesList(String fileName) throws IOException, IllegalFileException {
		logger.debug("--[GenericHeadAnalysis][getHeadValuesList]--analysing file:" + fileName);

		return getFitsHead(fileName);
	}

	/**
	 * Returns the parsed header list for a file ending in .fit, .fits, .fit.gz or .fits.gz; any
	 * other ending raises IllegalFileException. The test is case sensitive, so a name ending in
	 * .FIT is refused.
	 */
	public static ArrayList getFitsHead(String fileName) throws IllegalFileException, IOException {
		ArrayList headerList = null;
		File f = new File(fileName);
		// isFile is false both for a missing path and for a directory, and both cases end in
		// IllegalFileException.
		if (f.isFile()) {
			if (fileName.endsWith(".fit") || fileName.endsWith(".fits")) {
				FileReader fr = null;
				BufferedReader br = null;
				try {
					fr = new FileReader(f);
					br = new BufferedReader(fr);
					headerList = analyseFitsHeader(br);
				} finally {
					// If the FileReader constructor throws, nothing is open and the original
					// exception goes on.
					if (br != null) br.close();
					if (fr != null) fr.close();
				}
			}else if(fileName.endsWith(".fit.gz") || fileName.endsWith(".fits.gz")){
				// Compressed headers are read through the stream from GzipHelper; the finally
				// block closes the reader chain from the outermost wrapper inwards.
				InputStream is = null;
				InputStreamReader isr = null;
				BufferedReader br = null;
				try{
					is = GzipHelper.readGzFile(fileName);
					// No charset is given, so bytes are decoded with the platform default; FITS
					// header cards are ASCII text.
					isr = new InputStreamReader(is);
					br = new BufferedReader(isr);
					headerList = analyseFitsHeader(br);					
				}finally {
					// If readGzFile throws, nothing is open and the first exception goes on.
					if (br != null) br.close();
					if (isr != null) isr.close();
					if (is != null) is.close();
				}				
			} 
			else
				throw new IllegalFileException();
		} else
			throw new IllegalFileException();

		return headerList;
	}

	/**
	 * Applies the same path and extension checks as getFitsHead, but parses into a Hashtable keyed
	 * by keyword, so repeated keys collapse as analyseFitsHeaderHT does.
	 */
	public static Hashtable getFitsHeadHT(String fileName) throws IllegalFileException, IOException {
		Hashtable htable = null;
		File f = new File(fileName);
		if (f.isFile()) {
			if (fileName.endsWith(".fit") || fileName.endsWith(".fits")) {
				FileReader fr = null;
				BufferedReader br = null;
				try {
					fr = new FileReader(f);
					br = new BufferedReader(fr);
					htable = analyseFitsHeaderHT(br);
				} finally {
					if (br != null) br.close();
					if (fr != null) fr.close();
				}
			}else if(fileName.endsWith(".fit.gz") || fileName.endsWith(".fits.gz")){
				InputStream is = null;
				InputStreamReader isr = null;
				BufferedReader br = null;
				try{
					is = GzipHelper.readGzFile(fileName);
					isr = new InputStreamReader(is);
					br = new BufferedReader(isr);
					htable = analyseFitsHeaderHT(br);					
				}finally {
					if (br != null) br.close();
					if (isr != null) isr.close();
					if (is != null) is.close();
				}				
			} else
				throw new IllegalFileException();
		} else
			throw new IllegalFileException();

		return htable;
	}

	  /**
	   * Scans a header into keyword-to-value pairs. A repeated ordinary keyword keeps only its
	   * last value, while COMMENT, HISTORY and blank-keyword cards are joined. Blank-keyword text
	   * ends up under MISC. If none of the first ten lines holds a standard card, the table comes
	   * back empty.
	   */
	  public static Hashtable analyseFitsHeaderHT(BufferedReader br) throws IOException {
	      Hashtable htable = new Hashtable();

	      String line = null;
	      String keyword = null;
	      String value = null;
	      int beginIndex = 0;
	      boolean isStandard = true;
	      boolean isEnd = false;
	      int i = 0;
	      int count = 0;

	      // Reads up to ten lines, looking for one that holds SIMPLE, BITPIX, NAXIS, NAXIS1 or
	      // NAXIS2 followed by the padded ' = ' of a fixed-format card. Parsing begins at the
	      // matching line, not at the first line read. A null line counts as a miss, and reading
	      // on past the end keeps giving null.
	      do {
	         line = br.readLine();
	         if ((line != null)
	               && ((line.indexOf("SIMPLE  = ") >= 0) || (line.indexOf("BITPIX  = ") >= 0) || (line.indexOf("NAXIS   = ") >= 0) || (line.indexOf("NAXIS1  = ") >= 0) || (line.indexOf("NAXIS2  = ") >= 0)))
	            isStandard = true;
	         else
	            isStandard = false;
	         count++;
	      } while ((isStandard == false) && (count < 10));

	      if (isStandard == true) {
	         do {
	            // The card is taken to start eight columns before the first '=', where the value
	            // indicator sits in a fixed-format card. For example, 'xxxxSIMPLE  =' has '=' at
	            // 12, so beginIndex is 4 and the line is cut to start at SIMPLE. No '=' at or
	            // after column 8 ends the scan.
	            beginIndex = line.indexOf("=") - 8;
	            if (beginIndex < 0) {
	               isEnd = true;
	               break;
	            }
	            line = line.substring(beginIndex);
	            int lineLen = line.length();
	            int maxLenOfCurRow = 80;
	            logger.debug("The line: BeginIndex=" + beginIndex
	                  + ", line's length=" + lineLen);
	            // One physical line may hold many 80-character cards, as when a header arrives
	            // with no newlines; i walks them and maxLenOfCurRow shortens the last one. A
	            // 200-character line gives cards 0–79, 80–159 and a 40-character remainder
	            // 160–199.
	            for (i = 0; i * 80 < lineLen; i++) {
	               if (lineLen - i * 80 < 80)
	                  maxLenOfCurRow = lineLen - i * 80;
	               else
	                  maxLenOfCurRow = 80;

	               // All-space cards, such as block padding, are skipped without ending the loop.
	               if ((line.substring(80 * i, 80 * i + maxLenOfCurRow).trim()).equals("")) {
	                  logger.debug("Line:" + i + " is blank, skip.");
	                  continue;
	               }

	               // Columns 0–7 hold the keyword; trimming turns an all-blank keyword field into
	               // the empty string.
	               keyword = line.substring(80 * i, 80 * i + 8).trim();
	               // END breaks out of the card loop, and isEnd stops any further lines from being
	               // read.
	               if (keyword.equalsIgnoreCase("END")) {
	                  logger.debug("Line:" + i + " comes to the END. STOP.");
	                  isEnd = true;
	                  break;
	               } else if (keyword.equalsIgnoreCase("COMMENT")
	                     || keyword.equalsIgnoreCase("HISTORY")
	                     || keyword.equals("")) {
	               	  // A commentary or blank keyword followed by ' = ' in columns 7–9 is read
	               	  // like a value card from column 10. Otherwise everything from column 8 on is
	               	  // kept as free text.
	               	  if(line.substring(80*i+7, 80*i+10).equals(" = ")){
	                        logger.debug("Line:"
	                              + i
	                              + ": '=' is after the FirstName "
	                              + keyword
	                              + "(line.substring(80*i+7,80*i+10)="
	                              + line.substring(80 * i + 7, 80 * i + 10)
	                              + ")");
	                        // Like the other branches, this stops at maxLenOfCurRow, so a short final
	                        // card is read to its end.
	                        value = line.substring(80 * i + 10, 80 * i + maxLenOfCurRow).trim();
	                        if (value.startsWith("'")) {
	                           // A quoted value is cut at the next quote; with no closing quote
	                           // the rest of the field is kept, as in the ordinary-keyword branch
	                           // below.
	                           int closingQuote = value.indexOf("'", 1);
	                           if(closingQuote<0)
	                              value = value.substring(1);
	                           else
	                              value = value.substring(1, closingQuote);
	                        }	          
	               	  }
	               	  else{
	                     logger.debug("Line:"
	                           + i
	                           + ": blank(' ') is after the FirstName "
	                           + keyword
	                           + "(line.substring(80*i+7,80*i+10)="
	                           + line.substring(80 * i + 7, 80 * i + 10)
	                           + ")");
	                     // Free text is not trimmed, so its leading and trailing spaces stay in
	                     // the stored value.
	                     value = line.substring(80*i+8, 80*i+maxLenOfCurRow);	               		
	               	  }
	               } 
	               else {
	                  // The value field starts at column 10, just past the '= ' indicator.
	                  value = line.substring(80 * i + 10, 80 * i + maxLenOfCurRow).trim();
	                  
	                  
	                  // A quoted string is taken between its first quote and the next one, then
	                  // trimmed, so "'ABC  ' / note" gives ABC. An unquoted value loses the inline
	                  // comment after '/', so '123 / exposure' gives 123. A '/' at position 0 is
	                  // kept because the test is > 0.
	                  if (value.startsWith("'")) {
	                     int closingQuote = value.indexOf("'", 1);
	                     if(closingQuote<0)
	                        value = value.substring(1).trim();
	                     else
	                        value = value.substring(1, closingQuote).trim();
	                  } else if (value.indexOf("/") > 0) {
	                     value = (value.split("/"))[0].trim();
	                  }
	               }

	               // The keyword comes from trim and so is never null here, which means
	               // replaceWords leaves it unchanged.
	               keyword = replaceWords(keyword);
	               // An existing commentary or blank entry is extended, so HISTORY 'a' followed by
	               // HISTORY 'b' is stored as "a\n b".
	               if ((keyword.equalsIgnoreCase("COMMENT") || keyword
	                     .equalsIgnoreCase("HISTORY")||keyword.equals(""))
	                     && htable.containsKey(keyword)) {
	                  value = htable.get(keyword) + "\n " + value;
	               }
	               
	               // Any other keyword seen again overwrites its earlier value.
	               htable.put(keyword, value);
	            }
	            // The blank keyword is renamed MISC after each physical line; a later blank card
	            // on another line starts a fresh "" entry, which is then appended to MISC.
	            if(htable.containsKey("")){
	            	logger.debug("htable.get(\"\")="+htable.get(""));
	            	htable.put("MISC", htable.containsKey("MISC") ? htable.get("MISC") + "\n " + htable.get("") : htable.get(""));
	            	htable.remove("");	            	
	            	logger.debug("htable.get(\"MISC\")="+htable.get("MISC"));
	            }
	            // A null here means the end of the stream before END; the cards read so far are
	            // returned.
	            line = br.readLine();
	         } while (isEnd == false && line != null);
	      }
	      return htable;
	   }

	  /**
	   * Parses the same card layout as analyseFitsHeaderHT but keeps every card in order as a
	   * HeaderEntryBean with key, value and comment, so duplicates stay separate. Blank keys are
	   * renamed MISC in a final pass. An unrecognised start gives an empty list.
	   */
	  public static ArrayList analyseFitsHeader(BufferedReader br) throws IOException {
	      ArrayList headerList = new ArrayList();
	      ArrayList resultList = new ArrayList();
	      String line = null;
	      String keyword = null;
	      String value = null;
	      String comment="";
	      int beginIndex = 0;
	      boolean isStandard = true;
	      boolean isEnd = false;
	      int i = 0;
	      int count = 0;

	      do {
	         line = br.readLine();
	         if ((line != null)
	               && ((line.indexOf("SIMPLE  = ") >= 0) || (line.indexOf("BITPIX  = ") >= 0) || (line.indexOf("NAXIS   = ") >= 0) || (line.indexOf("NAXIS1  = ") >= 0) || (line.indexOf("NAXIS2  = ") >= 0)))
	            isStandard = true;
	         else
	            isStandard = false;
	         count++;
	      } while ((isStandard == false) && (count < 10));

	      if (isStandard == true) {
	         do {
	            beginIndex = line.indexOf("=") - 8;
	            if (beginIndex < 0) {
	               isEnd = true;
	               break;
	            }
	            line = line.substring(beginIndex);
	            int lineLen = line.length();
	            int maxLenOfCurRow = 80;
	            logger.debug("The line: BeginIndex=" + beginIndex
	                  + ", line's length=" + lineLen);
	            for (i = 0; i * 80 < lineLen; i++) {
	               if (lineLen - i * 80 < 80)
	                  maxLenOfCurRow = lineLen - i * 80;
	               else
	                  maxLenOfCurRow = 80;

	               if ((line.substring(80 * i, 80 * i + maxLenOfCurRow).trim()).equals("")) {
	                  logger.debug("Line:" + i + " is blank, skip.");
	                  continue;
	               }

	               keyword = line.substring(80 * i, 80 * i + 8).trim();
	               if (keyword.equalsIgnoreCase("END")) {
	                  logger.debug("Line:" + i + " comes to the END. STOP.");
	                  isEnd = true;
	                  break;
	               } else if (keyword.equalsIgnoreCase("COMMENT")
	                     || keyword.equalsIgnoreCase("HISTORY")
	                     || keyword.equals("")) {
	               	  if(line.substring(80*i+7, 80*i+10).equals(" = ")){
	                        logger.debug("Line:"
	                              + i
	                              + ": '=' is after the FirstName "
	                              + keyword
	                              + "(line.substring(80*i+7,80*i+10)="
	                              + line.substring(80 * i + 7, 80 * i + 10)
	                              + ")");
	                        value = line.substring(80 * i + 10, 80 * i + maxLenOfCurRow).trim();
	                        // The comment is reset for each card so that an earlier card's comment
	                        // cannot be attached to this one.
	                        comment="";
	                  	    // Uses the same comment rule as the ordinary-keyword branch below.
	                  	    int commentIndex = value.indexOf("/");
	                        if(commentIndex > 0){
	                        	comment = value.substring(commentIndex+1,value.length()).trim();
	                        	comment = replaceQuotes(comment);
	                        }
	                        if (value.startsWith("'")) {
	                           int closingQuote = value.indexOf("'", 1);
	                           if(closingQuote == -1)
	                              value = value.substring(1);
	                           else
	                              value = value.substring(1, closingQuote);
	                        }
	               	  }
	               	  else{
	                     logger.debug("Line:"
	                           + i
	                           + ": blank(' ') is after the FirstName "
	                           + keyword
	                           + "(line.substring(80*i+7,80*i+10)="
	                           + line.substring(80 * i + 7, 80 * i + 10)
	                           + ")");
	                     // Free text from column 8 on is kept untrimmed and carries no comment.
	                     value = line.substring(80*i+8, 80*i+maxLenOfCurRow);
	                     comment="";
	               	  }
	               } 
	               else {
	                  value = line.substring(80 * i + 10, 80 * i + maxLenOfCurRow).trim();
	                  comment="";
	            	  // The comment is the text after the first '/' found past position 0 in the
	            	  // trimmed field, so '12.5 / seconds' gives the comment 'seconds'.
	            	  int commentIndex = value.indexOf("/");
	                  if(commentIndex > 0){
	                  	comment = value.substring(commentIndex+1,value.length()).trim();
	                  	// Quotes in the comment become spaces, so "the 'RA' axis" is stored as
	                  	// 'the  RA  axis'.
	                  	comment = replaceQuotes(comment);
	                  }	                  
	                  if (value.startsWith("'")) {
	                     int closingQuote = value.indexOf("'", 1);
	                     if(closingQuote == -1)
	                        value = value.substring(1).trim();
	                     else
	                        value = value.substring(1, closingQuote).trim();
	                  } else if (value.indexOf("/") > 0) {
	                     value = (value.split("/"))[0].trim();
	                  }
	               }

	               keyword = replaceWords(keyword);
	               // Each card adds its own entry, so repeated keys keep their header order and
	               // none is merged or dropped.
	               HeaderEntryBean headerbean = new HeaderEntryBean(keyword,value,comment);
	               headerList.add(headerbean);
	            }

	            line = br.readLine();
	         } while (isEnd == false && line != null);
	      }
	      // The second pass renames blank keys to MISC on the same bean objects and copies them,
	      // in order, into resultList.
	      if(headerList!=null && headerList.size()>0){
	    	  for(int j=0;j<headerList.size();j++){
	    		  HeaderEntryBean entry = (HeaderEntryBean)headerList.get(j);
	    		  if(entry.getKey().equals("")){
	    			  entry.setKey("MISC");
	    		  }
	    		  resultList.add(entry);
	    	  }
	      }
	      return resultList;
	   }
	  /**
	   * Replaces each single quote with a space, so the length of the text is unchanged.
	   */
	  public static String replaceQuotes(String comment){
		  return comment.replace( "'" , " " );
	  }
// Maps a null keyword to an empty one; other keywords are returned unchanged.
	   public static String replaceWords(String word) {
	      if (word == null) {
	         word = "";
	      }
	      return word;
	   }
	   
	   /**
	    * Joins the column lists of the given paths without sharing anything between them, so a key
	    * found in several files gives several columns.
	    */
	   public static ArrayList getHeadColumnsHt(String[] fileName,String filter) throws IllegalFileException, IOException {
		   ArrayList columns = new ArrayList();
		   for(int i=0;i<fileName.length;i++){
			   columns.addAll(getHeadColumnsHt(fileName[i],filter));
		   }
		   return columns;
		   
	   }
	   
	   /**
	    * One HashSet is passed for every path, so each key produces a column only the first time
	    * it is seen, following path order.
	    */
	   public static ArrayList getHeadColumnsTable(String[] fileName,String filter) throws IllegalFileException, IOException {
		   ArrayList columns = new ArrayList();
		   HashSet set = new HashSet();
		   for(int i=0;i<fileName.length;i++){
			   columns.addAll(getHeadColumnsTable(fileName[i],filter,set));
		   }
		   return columns;
		   
	   }
	   
	   /**
	    * Works like the two-argument array form, with FilterFileName also applied to each file
	    * through the shared set walk.
	    */
	   public static ArrayList getHeadColumnsTable(String[] fileName,String filter,String filterfilename,String matchPattern) throws IllegalFileException, IOException {
		   ArrayList columns = new ArrayList();
		   HashSet set = new HashSet();
		   for(int i=0;i<fileName.length;i++){
			   columns.addAll(getHeadColumnsTable(fileName[i],filter,set,filterfilename,matchPattern));
		   }
		   return columns;
		   
	   }
	   
	   /**
	    * Builds one text column for each header entry of a file that passes
	    * Utils.checkFileNamePattern, or of every such file under a directory, searched
	    * recursively. Keys are not de-duplicated, so three COMMENT cards give three COMMENT
	    * columns. A failed check, an empty header, or a path that is neither a file nor a
	    * directory gives an empty list.
	    */
	   public static ArrayList getHeadColumnsHt(String fileName,String filter)  throws IllegalFileException, IOException {
		   ArrayList headerList = new ArrayList();
		   ArrayList columns = new ArrayList();
		   File f = new File(fileName);
		   if (f.isFile()) {
			   logger.debug("param "+fileName+" is a file, begin to checkFileNamePattern.");
			   if(Utils.checkFileNamePattern(fileName,filter)){
				   logger.debug("The file passed pattern check.");
				   // If the pattern check admits a file without one of the four FITS endings,
				   // getFitsHead throws IllegalFileException, which leaves this method and any
				   // directory walk above it.
				   headerList = getFitsHead(fileName);
				   if(headerList!=null&&headerList.size()>0){
					   logger.debug("--[GenericHeadAnalysis][getHeadColumnsHt]--got the head Hashtable, size="+headerList.size());
					   for(int i=0;i<headerList.size();i++){
						   HeaderEntryBean header = (HeaderEntryBean)headerList.get(i);
						   String key = header.getKey();
						   TableColumnBean tcb = new TableColumnBean();
						   tcb.setColumnName(key);
						   // Keys that carry free text get the DB_COLUMNLENGTH_COMMENT length and
						   // all others get DB_COLUMNLENGTH_NORMAL; every column is typed text.
						   if(key.equalsIgnoreCase("COMMENT")||key.equalsIgnoreCase("HISTORY")||key.equalsIgnoreCase("MISC")){
							   tcb.setType("text");
							   tcb.setLength(SystemConstant.DB_COLUMNLENGTH_COMMENT);
						   }
						   else{
							   tcb.setType("text");
							   tcb.setLength(SystemConstant.DB_COLUMNLENGTH_NORMAL);
						   }
						   columns.add(tcb);
					   }
					   return columns;
				   }
			   }
		   }

		   else if (f.isDirectory()) {
			   File[] files = f.listFiles();
			   // a directory that cannot be read gives no columns
			   if (files == null) {
				   return columns;
			   }
			   logger.debug("The file: " + f.getPath() + " is directory.\n"
					   + " It contains " + files.length + " files/subdir.");
			   // Each child is passed back to this method, so subdirectories are searched to any
			   // depth, in the unsorted order that listFiles returns.
			   for (int i = 0; i < files.length; i++) {
				   columns.addAll(getHeadColumnsHt(files[i].getPath(),filter));
			   }
			   
			   return columns;
		   } else {
			   logger.debug("illegal file" + f.getPath());			   
		   }
		   
		   
		   return columns;
	   }
	   
	   
	   /**
	    * Returns a Hashtable from key to column, built from getFitsHeadHT, so each key appears at
	    * most once per file and blank keywords arrive as MISC. In a directory, putAll lets a later
	    * file replace the column of an equal key.
	    */
	   public static Hashtable getHeadColumnsTable(String fileName,String filter)  throws IllegalFileException, IOException {
		   Hashtable headerHt = new Hashtable();
		   Hashtable columnsHt = new Hashtable();
		   File f = new File(fileName);
		   if (f.isFile()) {
			   logger.debug("param "+fileName+" is a file, begin to checkFileNamePattern.");
			   if(Utils.checkFileNamePattern(fileName,filter)){
				   logger.debug("The file passed pattern check.");
				   headerHt = getFitsHeadHT(fileName);
				   if(headerHt!=null&&headerHt.size()>0){
					   logger.debug("--[GenericHeadAnalysis][getHeadColumnsHt]--got the head Hashtable, size="+headerHt.size());
					   // Hashtable enumeration order is unspecified, so the columns come out in no
					   // set order.
					   Enumeration enums = headerHt.keys();
					   while(enums.hasMoreElements()){
						   String key = (String)enums.nextElement();
						   TableColumnBean tcb = new TableColumnBean();
						   tcb.setColumnName(key);
						   if(key.equalsIgnoreCase("COMMENT")||key.equalsIgnoreCase("HISTORY")||key.equalsIgnoreCase("MISC")){
							   tcb.setType("text");
							   tcb.setLength(SystemConstant.DB_COLUMNLENGTH_COMMENT);
						   }
						   else{
							   tcb.setType("text");
							   tcb.setLength(SystemConstant.DB_COLUMNLENGTH_NORMAL);
						   }
						   columnsHt.put(key,tcb);
					   }
					   return columnsHt;
				   }
			   }
		   }

		   else if (f.isDirectory()) {
			   File[] files = f.listFiles();
			   // a directory that cannot be read gives no columns
			   if (files == null) {
				   return columnsHt;
			   }
			   logger.debug("The file: " + f.getPath() + " is directory.\n"
					   + " It contains " + files.length + " files/subdir.");
			   for (int i = 0; i < files.length; i++) {
				   columnsHt.putAll(getHeadColumnsTable(files[i].getPath(),filter));
			   }
			   
			   return columnsHt;
		   } else {
			   logger.debug("illegal file" + f.getPath());
			   
		   }
		   
		   
		   return columnsHt;
	   }
	   
	   /**
	    * Works like the list form, but set records every key that already has a column. The set is
	    * changed in place and must be the same object through the whole walk for keys to stay
	    * unique across files. The column comment comes from the first entry seen with that key.
	    */
	   public static ArrayList getHeadColumnsTable(String fileName,String filter,HashSet set)  throws IllegalFileException, IOException {
		   ArrayList headerList = new ArrayList();
		   ArrayList columns = new ArrayList();
		   File f = new File(fileName);
		   if (f.isFile()) {
			   logger.debug("param "+fileName+" is a file, begin to checkFileNamePattern.");
			   if(Utils.checkFileNamePattern(fileName,filter)){
				   logger.debug("The file passed pattern check.");
				   headerList = getFitsHead(fileName);
				   if(headerList!=null&&headerList.size()>0){
					   logger.debug("--[GenericHeadAnalysis][getHeadColumnsHt]--got the head Hashtable, size="+headerList.size());
					   for(int i=0;i<headerList.size();i++){
						   HeaderEntryBean header = (HeaderEntryBean)headerList.get(i);
						   String key = header.getKey();
						   if(!set.contains(key)){
							   set.add(key);
							   TableColumnBean tcb = new TableColumnBean();
							   tcb.setColumnName(key);
							   tcb.setComment(header.getComment());
							   if(key.equalsIgnoreCase("COMMENT")||key.equalsIgnoreCase("HISTORY")||key.equalsIgnoreCase("MISC")){
								   tcb.setType("text");
								   tcb.setLength(SystemConstant.DB_COLUMNLENGTH_COMMENT);
							   }
							   else{
								   tcb.setType("text");
								   tcb.setLength(SystemConstant.DB_COLUMNLENGTH_NORMAL);
							   }
							   columns.add(tcb);
						   }
					   }
					   return columns;
				   }
			   }
		   }

		   else if (f.isDirectory()) {
			   File[] files = f.listFiles();
			   // a directory that cannot be read gives no columns
			   if (files == null) {
				   return columns;
			   }
			   logger.debug("The file: " + f.getPath() + " is directory.\n"
					   + " It contains " + files.length + " files/subdir.");
			   for (int i = 0; i < files.length; i++) {
				   columns.addAll(getHeadColumnsTable(files[i].getPath(),filter,set));
			   }
			   
			   return columns;
		   } else {
			   logger.debug("illegal file" + f.getPath());			   
		   }
		   
		   
		   return columns;
	   }
	   /**
	    * The filter is cut at its last '.' and split on '*' into parts; for example "obj*ta.fit"
	    * gives "obj" and "ta". The name is cut at its last '.' too. It passes if any part matches
	    * under the chosen mode, except in the fourth mode, where it passes only if it contains no
	    * part. A null or empty filter passes every name.
	    */
	   public static boolean FilterFileName(String filename,String filter,String matchPattern){
		   if(filter==null || filter.equals("")){
			   return true;
		   }else{
			   String filterName = "";
			   // The index > 0 test leaves a name that starts with '.' whole, so '.fit' is not cut
			   // to an empty string.
			   int index = filter.lastIndexOf(".");
			   if(index > 0){
				   filterName = filter.substring(0, index);
			   }
			   else{
				   filterName = filter;
			   }
			   // split drops trailing empty strings, so the filter '*.fit' leaves filterName '*'
			   // and no parts at all. The loop then does nothing, and the method returns false for
			   // every name.
			   String[] parts = filterName.split("\\*");
			   index = filename.lastIndexOf(".");
			   if(index > 0){
				   filename = filename.substring(0, index);
			   }
			   boolean addfile = true;
			   boolean isnotcontains = false;
			   if(parts!=null&&parts.length>0){
				   for(int j=0;j<parts.length;j++){
					   // a leading or doubled '*' gives an empty part, which every name would match
					   if(parts[j].equals("")){
						   continue;
					   }
					   // Only the mode that equals matchPattern is tried for each part, so an
					   // unknown matchPattern never passes a name. For example, 'objta01' with the
					   // parts 'obj' and 'ta' passes under the startsWith mode on 'obj'.
					   if(matchPattern.equals(SystemConstant.REG_MATCH_PATTERNS[0])){
				           if(filename.contains(parts[j])){
				              return true;
				           }
					   }else if(matchPattern.equals(SystemConstant.REG_MATCH_PATTERNS[1])){
					       if(filename.startsWith(parts[j])){
					           return true;
					       }						   						   
					   }else if(matchPattern.equals(SystemConstant.REG_MATCH_PATTERNS[2])){
					       if(filename.endsWith(parts[j])){
					           return true;
					       }													
					   }else if(matchPattern.equals(SystemConstant.REG_MATCH_PATTERNS[3])){
						   // The exclusion mode checks every part before it decides, and one
						   // contained part sets addfile to false. So 'objta01' with the parts
						   // 'obj' and 'zz' is rejected.
						   isnotcontains = true;
						   if(filename.contains(parts[j])){
							   addfile = false;
						   }										   
					   }else if(matchPattern.equals(SystemConstant.REG_MATCH_PATTERNS[4])){
						   if(filename.equals(parts[j])){
							   return true;
						   }					   
					   }
				   }
			   }
			   // This point is reached when no inclusion mode matched; only the exclusion mode can
			   // return true here, and only after seeing at least one non-empty part.
			   if(isnotcontains){
				   return addfile;
			   }else{
				   return false;
			   }   
		   }
	   }
	   /**
	    * Runs the same walk as the three-argument getHeadColumnsTable, with FilterFileName also
	    * applied to the bare file name without its directory. The filter is not applied to
	    * directories, so every subdirectory is still searched. Unlike the three-argument form, no
	    * comment is copied onto the column.
	    */
	   public static ArrayList getHeadColumnsTable(String fileName,String filter,HashSet set,String filterfile,String matchPattern)  throws IllegalFileException, IOException {
		   ArrayList headerList = new ArrayList();
		   ArrayList columns = new ArrayList();
		   File f = new File(fileName);
		   if (f.isFile()) {
			   logger.debug("param "+fileName+" is a file, begin to checkFileNamePattern.");
			   if(Utils.checkFileNamePattern(fileName,filter) && FilterFileName(f.getName(),filterfile,matchPattern)){
				   logger.debug("The file passed pattern check.");
				   headerList = getFitsHead(fileName);
				   if(headerList!=null&&headerList.size()>0){
					   logger.debug("--[GenericHeadAnalysis][getHeadColumnsHt]--got the head Hashtable, size="+headerList.size());
					   for(int i=0;i<headerList.size();i++){
						   HeaderEntryBean header = (HeaderEntryBean)headerList.get(i);
						   String key = header.getKey();
						   if(!set.contains(key)){
							   set.add(key);
							   TableColumnBean tcb = new TableColumnBean();
							   tcb.setColumnName(key);
							   if(key.equalsIgnoreCase("COMMENT")||key.equalsIgnoreCase("HISTORY")||key.equalsIgnoreCase("MISC")){
								   tcb.setType("text");
								   tcb.setLength(SystemConstant.DB_COLUMNLENGTH_COMMENT);
							   }
							   else{
								   tcb.setType("text");
								   tcb.setLength(SystemConstant.DB_COLUMNLENGTH_NORMAL);
							   }
							   columns.add(tcb);
						   }
					   }
					   return columns;
				   }
			   }
		   }

		   else if (f.isDirectory()) {
			   File[] files = f.listFiles();
			   // a directory that cannot be read gives no columns
			   if (files == null) {
				   return columns;
			   }
			   logger.debug("The file: " + f.getPath() + " is directory.\n"
					   + " It contains " + files.length + " files/subdir.");
			   for (int i = 0; i < files.length; i++) {
				   columns.addAll(getHeadColumnsTable(files[i].getPath(),filter,set,filterfile,matchPattern));
			   }
			   
			   return columns;
		   } else {
			   logger.debug("illegal file" + f.getPath());			   
		   }
		   
		   
		   return columns;
	   }
	
	public static void main(String[] args) {
				// Only builds a File for a fixed local path; nothing is read or printed.
				File f = new File("E:\\projects\\BATC_FITHAS\\data\\p0259987TA05m048.fit");
	}

}
