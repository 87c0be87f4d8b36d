/*
 * Exercises the file helpers on a temporary tree and a small jar. It covers a recursive copy that
 * leaves out CVS folders, listings of files and of class names, and the clear and remove steps,
 * each checked against the files left behind.
 */
package com.minoTo.zenroRa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Makes the parent folders first, since Files.write does not create them.
	 */
	private static File write(File file, String text) throws Exception {
		FileUtils.createDirectoriesChain(file.getParent());
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	@Test
	public void copyListCleanAndRemove() throws Exception {
		File src = tmp.newFolder("src");
		write(new File(src, "a/b/One.class"), "1");
		write(new File(src, "a/notes.txt"), "notes");
		write(new File(src, "a/CVS/Entries"), "cvs");
		File dst = new File(tmp.getRoot(), "dst");

		FileUtils.copyRecursiveTo(src.getPath(), dst.getPath(), true);
		assertEquals("notes", new String(Files.readAllBytes(new File(dst, "a/notes.txt").toPath())));
		assertFalse(new File(dst, "a/CVS").exists());
		// Only One.class and notes.txt count, because the copy left CVS/Entries behind.
		assertEquals(2, FileUtils.listAllFilesRecursively(dst.getPath()).length);
		assertEquals(1, FileUtils.listAllFilesRecursively(dst.getPath(), new String[] { ".*\\.txt" }).size());
		// a/b/One.class under the root becomes the dotted name a.b.One.
		assertEquals(Collections.singletonList("a.b.One"), FileUtils.listAllClassesRecursively(dst.getAbsolutePath(), null));

		FileUtils.cleanCVSdirectories(src.getPath());
		assertFalse(new File(src, "a/CVS").exists());
		// Empties the folder but keeps it, unlike rmRecursively below.
		FileUtils.clearDirectory(src.getPath());
		assertTrue(src.exists());
		assertEquals(0, src.list().length);
		FileUtils.rmRecursively(dst);
		assertFalse(dst.exists());
	}

	@Test
	public void classesInJar() throws Exception {
		File jar = tmp.newFile("some.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			for (String name : new String[] { "p/", "p/A.class", "p/ATest.class", "p/readme.txt" }) {
				out.putNextEntry(new ZipEntry(name));
				out.closeEntry();
			}
		}
		// Of the four entries, the p/ folder and readme.txt are not classes, and p/ATest.class is
		// dropped because its name matches .*Test, leaving p.A.
		ArrayList classes = FileUtils.listAllClassesRecursively(jar.getPath(), new String[] { ".*Test" });
		assertArrayEquals(new Object[] { "p.A" }, classes.toArray());
		// True because one of the patterns, .*\.java, matches, although x does not.
		assertTrue(FileUtils.matches("Foo.java", new String[] { "x", ".*\\.java" }));
	}
}
