/*
 * Round-trips a properties file through Config: it reads values, changes one, writes the file back
 * with a header, then rereads it.
 */
package org.valrirel.fithas.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.valrirel.fithas.TestSupport;

public class ConfigTest {

	@Test
	public void writesAndRereadsAPropertiesFile() throws Exception {
		File file = new File(TestSupport.tempDir(), "x.properties");
		Files.write(file.toPath(), "a=1\nb = two words\n".getBytes());
		Config conf = new Config(file.getPath());
		assertEquals("two words", conf.getAttribute("b"));
		// A key that is absent yields an empty string, not null.
		assertEquals("", conf.getAttribute("missing"));
		conf.setAttribute("a", "E:/data");
		conf.writeConf(file.getPath(), "first line\n#second line");
		// The first header line gains a '#', while the second, which already starts with '#',
		// keeps just one.
		assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("#first line\n#second line\n"));
		Config again = new Config(file.getPath());
		assertEquals("E:/data", again.getAttribute("a"));
		assertEquals("two words", again.getAttribute("b"));
		// The rewrite kept exactly the two original keys.
		assertEquals(2, again.getSize());
	}
}
