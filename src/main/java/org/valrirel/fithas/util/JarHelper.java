/*
 * Console helpers for looking inside jar files. They list entry names, read the manifest
 * attributes for one entry, and print the main or per-entry manifest sections to standard output.
 */
package org.valrirel.fithas.util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarHelper {
	/**
	 * Prints the JVM system properties; no jar is opened.
	 */
	public static void main(String[] args) {
		Properties prop=System.getProperties();
		prop.list(System.out);  
	}
	
	/**
	 * Returns the jar's own entry, which reads its manifest attributes from the jar when asked, so
	 * the JarFile is left open; a name not in the jar gives null and the size print throws.
	 */
	private static JarEntry getEntry(String jarFileName, String entryFileName) throws IOException {
		System.out.println("Jar: " + jarFileName);
		JarFile jar=new JarFile(jarFileName);
		JarEntry jarEntry = jar.getJarEntry( entryFileName );
		System.out.println("size:" + jarEntry.getSize());
		return jarEntry;
	}
	
	/**
	 * JarEntry.getAttributes gives the manifest section for this entry, or null when the manifest
	 * has none for it.
	 */
	public static Attributes getEntryAttributes(String jarFileName, String entryFileName) throws IOException {
		JarEntry jarEntry = getEntry( jarFileName, entryFileName );
		return jarEntry.getAttributes();
	}
	
	/**
	 * Prints each attribute as a tab, its name, a dash and its value.
	 */
	public static void printAttr(Attributes attr) {
		Iterator it = attr.keySet().iterator();
		 while( it.hasNext() ) {
			 Attributes.Name attrName = (Attributes.Name) it.next();
			 String attrValue = attr.getValue( attrName ); 
			 System.out.println( "\t" + attrName + "-" + attrValue);
		 }
	}
	
	/**
	 * The key is turned into an Attributes.Name, so it must be a valid attribute name or an
	 * IllegalArgumentException is thrown. Names match case-insensitively.
	 */
	public static String getValue(String jarFileName, String entryFileName, String attriKey) throws IOException {
		JarEntry jarEntry = getEntry( jarFileName, entryFileName );
		Attributes attr = jarEntry.getAttributes();
		return attr.getValue( attriKey );
	}
	
	private static void getManifest(String name) throws IOException{
		System.out.println("Jar: " + name);
		JarFile jar=new JarFile(name);
		Manifest mf = jar.getManifest();
		// A jar with no manifest prints "null manifest" and returns before any attribute is read.
		System.out.println(mf == null ? "null manifest" : mf.toString() );
		if (mf == null) return;
		Attributes at = mf.getMainAttributes();
		// Reads one fixed key from the main section; the value is null when that key is absent.
		System.out.println(at.getValue("MIDlet-4"));
	}

	private static void listjar(String name) throws IOException{
		System.out.println("Jar: " + name);
		JarFile jar=new JarFile(name);
		// Every entry is listed, directories included, each on its own tab-indented line, followed
		// by a blank line.
		Enumeration e=jar.entries();
		while(e.hasMoreElements()) listInfo((JarEntry)e.nextElement());
		System.out.println();
	}

	private static void listInfo(JarEntry entry) {
		System.out.println("\t"+entry.getName());
	}
	
	/**
	 * Prints the per-entry manifest sections, not the main attributes; a jar with no manifest
	 * throws at toString. The JarFile is closed either way.
	 */
	public static void listManifestEntries(String jarFileName) throws IOException {
		try (JarFile jarfile = new JarFile(jarFileName)) {
			Manifest manifest = jarfile.getManifest();
			System.out.println( manifest.toString() );
			Map map = manifest.getEntries();
			System.out.println("The manifest has " + map.size() + " entries");
			Iterator it = map.keySet().iterator();
			while (it.hasNext() ) {
				String entryName = (String) it.next();
				// The raw Map needs a cast; each value is the Attributes section for that entry
				// name.
				Attributes attrs = (Attributes) map.get(entryName);
				System.out.println("Entry: " + entryName + " has " + attrs.size() + " attributes" );
				Iterator attrIt = attrs.keySet().iterator();
				while( attrIt.hasNext() ) {
					 Attributes.Name attrName = (Attributes.Name) attrIt.next();
					 String attrValue = attrs.getValue( attrName ); 
					 System.out.println( "\t" + attrName + "-" + attrValue);
				}
			} 
		}
	}
}
