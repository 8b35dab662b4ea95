/*
 * Checks the file-name helpers: extension patterns, turning literal text into a regex, and the
 * name-filter modes, which DbControl and GenericHeadAnalysis must apply the same way.
 */
package org.valrirel.fithas.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;
import org.valrirel.fithas.dbsupport.DbControl;
import org.valrirel.fithas.fitsfile.GenericHeadAnalysis;

public class UtilsTest {

	private static String ext(int i) {
		// Builds a regex for any name that ends in the i-th extension alternative.
		return ".*(" + SystemConstant.REG_FILENAME_EXTENSION[i] + ")";
	}

	@Test
	public void fileNamePatternMatchesTheWholeNameIgnoringCase() {
		assertTrue(Utils.checkFileNamePattern("/data/a.fits", ext(0)));
		assertTrue(Utils.checkFileNamePattern("/data/A.FIT.GZ", ext(0)));
		assertFalse(Utils.checkFileNamePattern("/data/a.fits.bak", ext(0)));
		assertFalse(Utils.checkFileNamePattern("/data/notes.txt", ext(0)));
		// The pattern must reach the end of the path, so ".fits" in a directory name does not
		// count.
		assertFalse(Utils.checkFileNamePattern("/x.fits/notes.txt", ext(0)));
		assertTrue(Utils.checkFileNamePattern("/data/a.fit", ext(1)));
		assertFalse(Utils.checkFileNamePattern("/data/a.fits.gz", ext(1)));
		assertTrue(Utils.checkFileNamePattern("/data/a.fits.gz", ext(2)));
		assertFalse(Utils.checkFileNamePattern("/data/a.fits", ext(2)));
		// A null pattern accepts every name.
		assertTrue(Utils.checkFileNamePattern("/data/notes.txt", null));
	}

	@Test
	public void literalTextBecomesARegexMatchingOnlyItself() {
		// Holds every regex metacharacter, so escaping any one of them wrongly makes the match
		// fail.
		String text = "a.b+c*d?e-f(g)[h]{2}^$|\\z";
		String regex = Utils.StrToRegexp(text);
		assertTrue(regex, Pattern.matches(regex, text));
		assertFalse(Pattern.matches(Utils.StrToRegexp("a.b"), "aXb"));
		assertEquals("", Utils.StrToRegexp(""));
	}

	private interface NameFilter {
		boolean accept(String name, String filter, String mode);
	}

	@Test
	public void fileNameFilterModes() {
		String[] mode = SystemConstant.REG_MATCH_PATTERNS;
		// The same cases run against both implementations.
		NameFilter[] filters = { DbControl::FilterFileName, GenericHeadAnalysis::FilterFileName };
		for (NameFilter f : filters) {
			// filter and name are both cut at their last '.', and '*' splits the filter
			assertTrue(f.accept("obs0003.fit.gz", "cal*0003.fits", mode[0]));
			assertFalse(f.accept("obs0001.fits", "cal*0003.fits", mode[0]));
			// "obs*.fits" is cut to "obs*", and the name "obs0002.fits.gz" to "obs0002.fits",
			// which starts with "obs".
			assertTrue(f.accept("obs0002.fits.gz", "obs*.fits", mode[1]));
			assertFalse(f.accept("cal0001.fit", "obs*.fits", mode[1]));
			assertTrue(f.accept("obs0001.fits", "0001", mode[2]));
			assertFalse(f.accept("obs0002.fits.gz", "0001", mode[2]));
			// Both sides are cut to "0003.fit" and "obs0003.fit", and the name ends with the
			// filter.
			assertTrue(f.accept("obs0003.fit.gz", "0003.fit.gz", mode[2]));
			assertFalse(f.accept("cal0001.fit", "cal", mode[3]));
			assertTrue(f.accept("obs0001.fits", "cal", mode[3]));
			assertTrue(f.accept("obs0001.fits", "obs0001.fits", mode[4]));
			assertFalse(f.accept("obs00011.fits", "obs0001.fits", mode[4]));
			// An unknown mode rejects even an exact name.
			assertFalse(f.accept("obs0001.fits", "obs0001.fits", "OTHER"));
			assertTrue(f.accept("any.fits", "", mode[1]));
			// a leading '*' adds no empty part that every name would match
			assertFalse(f.accept("obs0001.fits", "*cal", mode[0]));
			assertTrue(f.accept("obs0001.fits", "*cal", mode[3]));
		}
	}
}
