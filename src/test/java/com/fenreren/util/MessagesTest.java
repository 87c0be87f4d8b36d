package com.fenreren.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class MessagesTest {

	/**
	 * Only static fields are filled; instanceText shows that instance fields are left alone.
	 */
	static class Texts {
		static String greeting = "none";
		static String farewell = "none";
		String instanceText = "none";
	}

	@Test
	public void mostSpecificLocaleFileFillsStaticStrings() {
		Locale before = Locale.getDefault();
		// Messages reads the default locale once, when it is first loaded here.
		Locale.setDefault(Locale.FRANCE);
		try {
			Messages.initializeMessages(Texts.class);
		} finally {
			// The default locale is restored even on failure, so later tests see the one they
			// started with.
			Locale.setDefault(before);
		}
		// Texts_fr.properties wins over Texts.properties, and only it is read.
		assertEquals("Bonjour", Texts.greeting);
		assertEquals("none", Texts.farewell);
		assertEquals("none", new Texts().instanceText);
	}
}
