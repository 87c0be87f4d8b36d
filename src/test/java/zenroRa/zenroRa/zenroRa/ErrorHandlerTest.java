/*
 * Checks how ErrorHandler records messages against source offsets and prints them. Each message
 * shows its number, kind and text, its one-based line, that line, and carets under the range. The
 * line-terminator and search helpers behind those line numbers are checked too.
 */
package zenroRa.zenroRa.zenroRa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenreren.generator.messages.GeneratorMessage;
import com.fenreren.util.SourceReader;
import com.fenreren.util.source.SourceRange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;

import org.junit.Test;

public class ErrorHandlerTest {

	@Test
	public void printsEachNotificationWithItsLineAndCarets() throws Exception {
		char[] source = SourceReader.getSourceFromInputStream(
				new ByteArrayInputStream("first\r\n\tsecond line\nthird".getBytes()));
		// 5 + 2 for \r\n + 12 + 1 + 5 = 25, so the line endings are kept.
		assertEquals(25, source.length);
		// a stream that tells fewer bytes available than it holds is read to its end
		assertEquals("abcd", new String(SourceReader.getSourceFromInputStream(new SequenceInputStream(
				new ByteArrayInputStream("ab".getBytes()), new ByteArrayInputStream("cd".getBytes())))));
		assertEquals("file:list.txt start:0 stop:0", new SourceRange("list.txt").toString());
		ErrorHandler handler = new ErrorHandler();
		handler.errorSource(source, "list.txt");
		// "line" of the second line, after its tab
		handler.add(GeneratorMessage.newError(15, 18, true).invalidResourcePath());
		// The first message was made with true and prints as a WARNING, which hasError does not
		// count.
		assertFalse(handler.hasError());
		handler.addErrorOn(new SourceRange("list.txt", source, 20, 24), GeneratorMessage.newError(20, 24, false).nothingToDo());
		handler.addNoFile(new MessageCatalog().featureNotSupported("xml"));
		assertTrue(handler.hasError());
		// Offset 15 lies after the newline at 6 and before the one at 19, so it is on the second
		// line; offset 20 follows 19, so it is on the third.
		assertEquals(2, handler.oneBasedLine(source, 15));
		assertEquals(3, handler.oneBasedLine(source, 20));
		assertEquals(1, handler.oneBasedLine(source, 0));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(handler.outputError(new PrintStream(out, true)));
		// The tab of the faulty line is copied into the caret line so the carets stay under
		// "line".
		assertEquals("1 : RESGEN WARNING :\nInvalid resource path\n(line 2 of list.txt)\n\tsecond line\n\t       ^^^^\n"
				+ "2 : RESGEN ERROR :\nNothing to convert!\n(line 3 of list.txt)\nthird\n^^^^^\n"
				+ "3 : ERROR :\nNot supported feature [xml] (please contact your vendor).\n\n",
				out.toString());
		// outputError empties the list
		assertFalse(handler.outputError(new PrintStream(out)));
	}

	@Test
	public void lineTerminatorsAndSearch() {
		ErrorHandler handler = new ErrorHandler();
		int[] lines = handler.lineTerminators("a\r\nb\rc\nd".toCharArray());
		// A \r\n pair counts once, at its \n (2); the lone \r at 4 and \n at 6 count too.
		assertArrayEquals(new int[] { 2, 4, 6 }, lines);
		assertEquals(0, ErrorHandler.searchLines(1, lines));
		assertEquals(1, ErrorHandler.searchLines(3, lines));
		// Offset 7 is past all three terminators, so the line index is 3.
		assertEquals(3, ErrorHandler.searchLines(7, lines));
		assertEquals(0, ErrorHandler.searchLines(5, new int[0]));
		assertEquals("", handler.faultyPieceOfCode(-1, 2, "abc".toCharArray(), "f"));
		// A null source leaves only the file name.
		assertEquals("(in f)", handler.faultyPieceOfCode(0, 2, null, "f"));
	}
}
