package com.fenreren.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

/**
 * Utility class for reading messages localized in properties files.
 */
public class Messages {	
	/**
	 * The list of suffixes under which classes have their messages localized,
	 * according to the default locale.
	 */
	private static String[] localeSuffixes;

	/*
	 * Initialize the static list of locale suffixes.
	 */
	static {
		// For a locale such as "fr_FR_x", this builds "_fr", "_fr_FR" and then "_fr_FR_x", from
		// least to most specific.
		String locStr = Locale.getDefault().toString();
		ArrayList<String> suffixes = new ArrayList<String>();
		int strLen = locStr.length();
		
		// Each underscore marks where a shorter locale prefix ends; the prefix before it is added
		// as a suffix.
		for (int i = -1; ++i < strLen; ) {
			if (locStr.charAt(i) == '_') {
				suffixes.add('_' + locStr.substring(0, i));
			}
		}
		
		// The full locale string goes last so it ranks as the most specific suffix.
		suffixes.add('_' + locStr);
		suffixes.toArray(localeSuffixes = new String[suffixes.size()]);
	}	
	
	/**
	 * Use properties file to initialize static string fields.
	 * @param clazz  The class of which static string fields should be
	 * initialized.
	 */
	public static void initializeMessages(Class clazz) {
		if (clazz.isArray() || clazz.isPrimitive()) {
			throw new IllegalArgumentException();
		}
		
		// Find properties file - Try to find file with current locale
		InputStream messages = null;
		String[] suffixes = localeSuffixes;
		
		// Walks the suffixes backwards so the most specific locale file wins and the first one
		// found stops the search.
		for (int i = suffixes.length; --i >= 0; ) {
			messages = clazz.getResourceAsStream( 
					clazz.getSimpleName() + suffixes[i] + ".properties");
			
			if (messages != null) {
				break;
			}
		}
		
		// Otherwise, find properties file - no locale
		messages = messages != null ? messages : clazz.getResourceAsStream(
				clazz.getSimpleName() + ".properties");
		
		// With no properties file at all, the fields keep their current values.
		if (messages == null) {
			return;
		}
		
		// Load properties
		Properties res = new Properties();
		// If loading fails, no field is set; the stream is still closed in finally.
		try {
			res.load(messages);
		} catch (IOException ex) {
			// Ignore
			return;
		} finally {
			// Attempt to close
			try {
                messages.close();
            } catch (IOException ex) {
                // Ignore
            }
		}
		
		// Initialize static string fields
		Field[] fields = clazz.getDeclaredFields();
		// Only static String fields are set, and only those whose names appear as keys; other
		// fields are left alone.
		for (int i = fields.length; --i >= 0; ) {
			Field f = fields[i];
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
				String value = res.getProperty(f.getName());
				if (value != null) {
					try {
						// A null target is allowed because the field is static.
						f.set(null, value);
					} catch (IllegalAccessException iae) {
						// Ignore
					}	
				}
			}
		}
	}
}
