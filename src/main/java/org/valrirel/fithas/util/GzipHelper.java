package org.valrirel.fithas.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Opens a gzip-compressed file for reading; the caller closes the stream.
 */
public class GzipHelper {

	/**
	 * Returns the decompressed content of the file as a stream.
	 */
	public static InputStream readGzFile(String fileName) throws IOException {
		// The gzip header is read while the stream is opened, so a file that is not gzip data
		// fails here with an IOException.
		return new GZIPInputStream(new FileInputStream(fileName));
	}
}
