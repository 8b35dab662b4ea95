/*
 * Checks how GenericHeadAnalysis parses the header cards of a written FITS file. It tests both the
 * ordered list of HeaderEntryBean and the keyword table, and checks that files which are not FITS
 * are refused.
 */
package org.valrirel.fithas.fitsfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.valrirel.fithas.TestSupport.card;
import static org.valrirel.fithas.TestSupport.fits;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.valrirel.fithas.TestSupport;
import org.valrirel.fithas.exception.IllegalFileException;

public class GenericHeadAnalysisTest {

	/**
	 * The header mixes quoted and numeric values, a slash inside quotes, a quote in a comment,
	 * repeated COMMENT cards, a HISTORY card and a card with a blank keyword.
	 */
	private File header() throws Exception {
		return fits(new File(TestSupport.tempDir(), "h.fits"),
				card("SIMPLE", "T", "conforms to FITS"),
				card("OBJECT", "'NGC 1234'", "target's name"),
				card("FILTER", "'B/V'", null),
				card("EXPTIME", "30.5", "exposure time (s)"),
				card("COMMENT   first note", null, null),
				card("HISTORY   flat fielded", null, null),
				card("COMMENT   second note", null, null),
				card("          loose text", null, null));
	}

	@Test
	public void cardsGiveKeywordValueAndComment() throws Exception {
		List entries = GenericHeadAnalysis.getFitsHead(header().getPath());
		Map<String, String[]> byKey = new LinkedHashMap<String, String[]>();
		List<String> keys = new ArrayList<String>();
		for (Object o : entries) {
			HeaderEntryBean b = (HeaderEntryBean) o;
			keys.add(b.getKey());
			byKey.put(b.getKey(), new String[] { b.getValue(), b.getComment() });
		}
		// Cards keep their file order and END is not listed. A repeated keyword appears each time,
		// and the blank-keyword card is named MISC.
		assertEquals("[SIMPLE, OBJECT, FILTER, EXPTIME, COMMENT, HISTORY, COMMENT, MISC]", keys.toString());
		// quotes are dropped; a quote in the comment becomes a blank
		assertEquals("NGC 1234", byKey.get("OBJECT")[0]);
		assertEquals("target s name", byKey.get("OBJECT")[1]);
		// a '/' inside quotes stays in the value
		assertEquals("B/V", byKey.get("FILTER")[0]);
		assertEquals("30.5", byKey.get("EXPTIME")[0]);
		assertEquals("exposure time (s)", byKey.get("EXPTIME")[1]);
		// a COMMENT card keeps its text and carries no comment of the card before it
		assertEquals("second note", byKey.get("COMMENT")[0].trim());
		assertEquals("", byKey.get("COMMENT")[1]);
		assertEquals("", byKey.get("HISTORY")[1]);
		assertEquals("loose text", byKey.get("MISC")[0].trim());
	}

	@Test
	public void keywordTableMergesCommentCards() throws Exception {
		Hashtable ht = GenericHeadAnalysis.getFitsHeadHT(header().getPath());
		// In the keyword table, repeated COMMENT cards are joined with newlines in file order. The
		// blank-keyword card again goes under MISC, not under an empty key.
		assertEquals("first note", ((String) ht.get("COMMENT")).split("\n")[0].trim());
		assertEquals("second note", ((String) ht.get("COMMENT")).split("\n")[1].trim());
		assertEquals("flat fielded", ((String) ht.get("HISTORY")).trim());
		assertEquals("loose text", ((String) ht.get("MISC")).trim());
		assertFalse(ht.containsKey(""));
		// Values in the table are the same unquoted strings as in the list.
		assertEquals("NGC 1234", ht.get("OBJECT"));
		assertEquals("30.5", ht.get("EXPTIME"));
	}

	@Test
	public void onlyFitsFilesAreRead() throws Exception {
		File dir = TestSupport.tempDir();
		File text = new File(dir, "notes.txt");
		text.createNewFile();
		// A text file, a directory and a missing .fits path each make both readers throw
		// IllegalFileException.
		for (File f : new File[] { text, dir, new File(dir, "missing.fits") }) {
			try {
				GenericHeadAnalysis.getFitsHead(f.getPath());
				fail("read " + f);
			} catch (IllegalFileException expected) {
			}
			try {
				GenericHeadAnalysis.getFitsHeadHT(f.getPath());
				fail("read " + f);
			} catch (IllegalFileException expected) {
			}
		}
	}
}
