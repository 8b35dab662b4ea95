package org.valrirel.fithas.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.valrirel.fithas.fitsfile.GenericHeadAnalysis;

public class Utils {
	static Logger logger = new Logger(Utils.class.getName());

	/**
	 * Copies only the values and drops the keys; the order follows the Hashtable's iteration
	 * order. A null table gives an empty list.
	 */
	public static List HashtableToList(Hashtable ht) {
		logger.debug("~~~~~[Utils][HashtableToList]~~~");
		List list = new ArrayList();
		if (ht != null) {
			list.addAll(ht.values());
		}
		return list;
	}

	public static void printCollection(Object obj) {
		if (obj instanceof Hashtable) {
			logger.debug("~~~~~[Utils][printCollection]~~~obj instanceof Hashtable");
				Hashtable ht = (Hashtable)obj;
				Enumeration enums = ht.keys();
				while (enums.hasMoreElements()) {
					Object o = enums.nextElement();
					// A null value cannot occur here because Hashtable rejects null values.
					logger.debug(o + "-" + ht.get(o).toString());
				}
		} else if (obj instanceof List) {
			logger.debug("~~~~~[Utils][printCollection]~~~obj instanceof List");
			List list = (List)obj;
			Iterator it = list.iterator();
			while(it.hasNext()){
				Object o = it.next();
				logger.debug(o);
			}
		} else {
			logger.debug("~~~~~[Utils][printCollection]~~~obj unknown type");
		}
	}

	public static String concatString(String[] strArray) {
		return Utils.concatString(strArray, SystemConstant.UI_FILE_SEPERATOR);
	}

	/**
	 * Joins the elements with separator, e.g. {"a","b","c"} with "," gives "a,b,c". A null or
	 * empty array gives "", and null elements appear as "null".
	 */
	public static String concatString(String[] strArray, String separator) {

		StringBuffer result = new StringBuffer();

		if (strArray == null || strArray.length == 0) {
			return "";
		}

		if (separator == null) {
			separator = SystemConstant.UI_FILE_SEPERATOR;
		}

		result.append(strArray[0]);

		for (int i = 1; i < strArray.length; i++) {
			result.append(separator).append(strArray[i]);
		}

		return result.toString();
	}


		/**
		 * Modifies the given array in place and returns that same array; a null array comes back
		 * as null. A null strToAppend is concatenated as the text "null".
		 */
		public static String[] appendCommonStringToAll(String[] strArray, String strToAppend, boolean isAddToHead) {
			if (strArray != null) {

				if (isAddToHead) {
					for (int i = 0; i < strArray.length; i++) {
						strArray[i] = strToAppend + strArray[i];
					}
				} else {
					for (int i = 0; i < strArray.length; i++) {
						strArray[i] = strArray[i] + strToAppend;
					}
				}


				return strArray;
			}

			return strArray;
		}

		/**
		 * Returns the parent directory followed by the platform separator, e.g. "D:/data/x.fits"
		 * on Windows gives "D:\data\". A bare file name has no parent, so the result starts with
		 * the text "null".
		 */
		public static  String getFilePathPart(String fileName) {
			if (fileName == null) {
				return null;
			}

			File f = new File(fileName);
			return f.getParent() + File.separator;
		}

		public static void main(String[] args) {

			String name = "D:/data/samples/Bk672.fits";
			File f = new File(name);
			try {
				//   getName(), getParent(), getPath(), getAbsoluteFile(),
    			//    getCanonicalFile (), getAbsolutePath (), getCanonicalPath ()

				System.out.println("f.getAbsolutePath()="+f.getAbsolutePath());
				System.out.println("f.getCanonicalPath()="+f.getCanonicalPath());

				System.out.println("f.getName()="+f.getName());
				System.out.println("f.getParent()="+f.getParent());
				System.out.println("f.getPath()="+f.getPath());
				System.out.println("f.getAbsoluteFile()="+f.getAbsoluteFile());
				System.out.println("f.getCanonicalFile="+f.getCanonicalFile());
				System.out.println("f.getClass()="+f.getClass());
				System.out.println("f.getParentFile()="+f.getParentFile());
				System.out.println("f.toURI()="+f.toURI());
				System.out.println("f.toURL()="+f.toURL());
				System.out.println("f.pathSeparator="+File.pathSeparator);
				System.out.println("f.separator="+File.separator);
				System.out.println("f.pathSeparatorChar="+File.pathSeparatorChar);
				System.out.println("f.separatorChar="+File.separatorChar);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * The filter must match the whole file name, not just part of it, because matches() is
		 * used. The path component is ignored. A null filter accepts every file.
		 */
		public static boolean checkFileNamePattern(String fullPath, String filter) {

			File f = new File(fullPath);

			boolean isPatternOk = true;

			if (filter != null) {
				// The inline (?i) flag makes the whole pattern case-insensitive, so ".fits" and
				// ".FITS" match the uppercase extension patterns alike.
				filter = "(?i)" + filter;  //IGNORE CASE
				Pattern p = Pattern.compile(filter);
				Matcher m = p.matcher(f.getName());
				isPatternOk = m.matches();
				GenericHeadAnalysis.logger.debug("fileName="+f.getName()
						+"\nfilter=" + filter
						+"\nm.matches()=" + isPatternOk);
			} else {
				isPatternOk = true;
			}

			return isPatternOk;
		}

		//Following chars are special in regular expression
		//.	# The period is used to match any character except line breaks. To match an actual period, specify "\."
		//+	# The plus sign means the preceding token can appear one or more times.
		//*	# The asterisk means the preceding token can appear zero or more times.
		//?	# The question mark means the preceding token can appear once or not at all, making that token optional. Two question marks "??" make the token optional but prefer the token not to be matched.
		//-	# Between character class brackets, the hyphen represents a range of characters between the character before and the character after the hyphen. However, just before the character class closing bracket, the hyphen is interpreted literally, as just another character to add to the character class.
		//(	# Parentheses define groups. When used around tokens, they allow repeating those tokens as a group.
		//)	# Parentheses define groups. When used around tokens, they allow repeating those tokens as a group.
		//[	# Square brackets define character classes. A character class matches one character out of all the possibilities offered by the character class. "[a-z]" matches one lowercase ASCII letter. A "|" inside a character class is a literal "|" character for the match.
		//]	# Square brackets define character classes. A character class matches one character out of all the possibilities offered by the character class. "[a-z]" matches one lowercase ASCII letter. A "|" inside a character class is a literal "|" character for the match.
		//{	# Curly braces let you specify the number of repetitions of the preceding token. If you specify a comma and a second number, "{1,3}" the token must be repeated that many times. When you specify only one number, "{3}" the token must be repeated exactly that many times. You can use "{0,1}" as an alternative to the question mark.
		//}	# Curly braces let you specify the number of repetitions of the preceding token. If you specify a comma and a second number, "{1,3}" the token must be repeated that many times. When you specify only one number, "{3}" the token must be repeated exactly that many times. You can use "{0,1}" as an alternative to the question mark.
		//^	# The caret matches the start of the string. Outside a character class, it is an anchor. Inside a character class, the caret negates the character class. The caret loses both meanings if you put it anywhere except after the opening bracket. In multiline mode, the caret matches after line breaks as well. Define the "m" option to enable multiline mode.
		//$	# A dollar outside a character class is an anchor matching at the position after the last character in the string. In multiline mode, it also matches before any line break, that is, at the end of any line. When using the "m" option, you can use "\Z" to match at the end of the string only.
		//|	# The pipe symbol separates alternatives. The group or character class that contains it matches one of two or more alternatives this pipe separates. To match the pipe character, use "\|".

		public static String StrToRegexp(String text) {
			// Converts user text into a regex that matches it literally. Null and empty input are
			// returned unchanged.
			if ( text==null ) {
			  return null;
			}

			if ( text.equals("") ) {
			    return "";
			}

			//convert single backslash \ to double backslashes \\ -..String.replaceAll(String regex, String replacement);...using a backslash in the replacement string is a bit tricky since you use the backslash to escape backslashes (and $)...so you have to do the following in order to replace one backslash "\" with 2 backslashes "\\"
			logger.debug("before change  \\ to \\\\ :"+text);
			logger.debug(" \\ is at: "+text.indexOf("\\"));
			logger.debug("\\\\ is at: "+text.indexOf("\\\\"));
			// Each backslash must be doubled first; if this ran after the loop below, the
			// backslashes that the loop adds would be doubled as well.
			text=text.replaceAll("\\\\","\\\\\\\\" ); //single \ to double \\
			logger.debug("after change \\ to \\\\ :"+text);

			//regex special character: {	(	^	$	|	)	*	?	 +	.
			String[] specialChars = {
					    ".",
					    "+",
					    "*",
					    "?" ,
					    "-",
					    "(" ,
					    ")" ,
					    "[" ,
					    "]" ,
					    "{" ,
					    "}" ,
					    "^" ,
					    "$" ,
					    "|" ,
			  };

			for ( int i = 0; i < specialChars.length; i++ ) {
			  logger.debug("before replace char: "+specialChars[i] +" to \\"+specialChars[i]+" ---text="+text);
			  // The regex argument escapes the character so it is matched literally, and
			  // quoteReplacement keeps the added backslash from being read as an escape in the
			  // replacement. For example, "a.b" becomes "a\.b".
			  text = text.replaceAll("\\" + specialChars[i], Matcher.quoteReplacement("\\" + specialChars[i]) );
			  logger.debug("after replace char: "+specialChars[i] +" to \\"+specialChars[i]+" ---text="+text);
			}

			return text;
		}

}
