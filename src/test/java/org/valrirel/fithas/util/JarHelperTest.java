/*
 * Writes a small jar whose manifest has a section for the entry data/x.txt with Sealed set to
 * true, then checks that JarHelper reads that value both directly and through the entry's
 * attribute set.
 */
package org.valrirel.fithas.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;
import org.valrirel.fithas.TestSupport;

public class JarHelperTest {

	@Test
	public void readsTheManifestAttributesOfAnEntry() throws Exception {
		File jar = new File(TestSupport.tempDir(), "x.jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		Attributes attributes = new Attributes();
		attributes.putValue("Sealed", "true");
		// These attributes belong to the entry's own manifest section, not to the main attributes.
		manifest.getEntries().put("data/x.txt", attributes);
		// The stream is closed before reading, so the jar and its manifest are complete on disk.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
			out.putNextEntry(new JarEntry("data/x.txt"));
			out.write('x');
		}
		assertEquals("true", JarHelper.getValue(jar.getPath(), "data/x.txt", "Sealed"));
		assertEquals("true", JarHelper.getEntryAttributes(jar.getPath(), "data/x.txt").getValue("Sealed"));
	}
}
