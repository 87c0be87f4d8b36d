/*
 * Runs a command loop fed by a script file or the standard input. runShell picks the input, starts
 * a thread that runs run, and waits until that thread sets finished. run reads one line at a time,
 * splits it into arguments, resolves the first argument to a registered Command by exact name or
 * unique prefix, and runs it. Commands must be added before runShell is called. A script runs
 * without a prompt and, unless forced, hands over to the standard input when it ends; a failed
 * command, or a call to generationDone, ends the loop.
 */
package com.zenroRa.zenroRa.fontgenC;

import com.zenroRa.zenroRa.minoTo.Command;
import com.zenroRa.zenroRa.minoTo.Shell;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class CommandShell implements Shell, Runnable {

	private final PrintStream out;
	private final PrintStream err;
	private final String promptText;

	private String scriptPath, workspace, screen;
	private boolean scriptForced;

	// Dynamic attributes
	private String[] lastArgs;
	private BufferedReader input;
	private boolean finished, succeeded;
	protected boolean prompt;
	protected boolean genDone;
	protected Command[] commands;
	/**
	 * Index of the last stored command, so -1 means none and commandsPtr + 1 is the count.
	 */
	protected int commandsPtr;

	public CommandShell(PrintStream out, PrintStream err, String promptText) {
		this.out = out;
		this.err = err;
		this.promptText = promptText;

		genDone = false;
		finished = false;
		succeeded = true;

		commands = new Command[10];
		commandsPtr = -1;
	}

	public void addCommand(Command command) {
		// The index is advanced before the store; on overflow the array doubles, e.g. the eleventh
		// command makes commandsPtr 10, copies the ten entries into a 20-slot array and stores at
		// index 10.
		try {
			commands[++commandsPtr] = command;
		} catch (ArrayIndexOutOfBoundsException e) {
			// Extend array
			System.arraycopy(commands, 0, commands = new Command[commandsPtr * 2], 0, commandsPtr);
			commands[commandsPtr] = command;
		}
	}

	public void setScript(String scriptPath) {
		this.scriptPath = scriptPath;
	}

	public void setWorkspace(String path) {
		this.workspace = path;
	}

	public void setScreen(String path) {
		this.screen = path;
	}

	public void forceScript() {
		scriptForced = true;
	}

	public void help() {
		// Get usages of all commands
		out.println("Available commands :");
		out.println("====================");

		// Usages are printed from the last added command back to the first.
		int i = commandsPtr + 1;
		while (--i >= 0) {
			out.println(commands[i].usage());
			out.println("--------------------");
		}
	}

	public void generationDone() {
		genDone = true;
	}

	public void error(String message) {
		// No line feed is added, so callers include their own.
		err.print(message);
	}

	public void print(char c) {
		out.print(c);
	}

	public void print(String s) {
		out.print(s);
	}

	public void println(String s) {
		out.println(s);
	}

	public void runShell() {
		BufferedReader r = null;
		boolean p = true;

		// Choose whether to use a file or keyboard as input
		if (scriptPath != null && scriptPath.length() > 0) {
			// With a forced script an unreadable path stops the shell; otherwise it falls back to
			// the standard input with the prompt on.
			try {
				r = new BufferedReader(new FileReader(scriptPath));
				p = false;
			} catch (FileNotFoundException e) {
				out.println("\"" + scriptPath + "\"" + " is an invalid path.");
				if (scriptForced) throw new RuntimeException();
			}
		}

		if (r == null) {
			r = new BufferedReader(new InputStreamReader(System.in));
		}
		input = r;
		prompt = p;

		// The reader runs on its own thread while this one polls finished every 100 ms, so
		// runShell returns only after run has set it.
		new Thread(this).start();

		while (!finished) {
			pause(100);
		}
	}

	public void run() {
		try {
			while (!finished) {
				String trimmed;
				String[] args = null;
				String s = null;
				Command matched = null;
				int[] match = new int[2];

				// Print prompt and get command
				printPrompt();

				trimmed = input.readLine();

				// EOF: the end of the standard input, or of a forced script, ends the shell
				if (trimmed == null) {
					// A script reader is closed at its end; the standard input is left open.
					if (!prompt) {
						input.close();
					}
					// An unforced script hands over to the standard input, and the loop goes on
					// with the prompt.
					if (scriptForced || prompt) {
						finished = true;
						continue;
					}
					// switch to the standard input
					input = new BufferedReader(new InputStreamReader(System.in));
					prompt = true;
					out.print('\n');
					continue;
				}

				trimmed = trimmed.trim();

				// In prompt mode a blank line repeats the last command run; in a script it is
				// skipped. Before any command has run, lastArgs is null and the line does nothing.
				if (trimmed.equals("")) {
					if (prompt) {
						// Same as last args
						args = lastArgs;
					} else {
						continue;
					}
				}

				// Analyze command
				else {
					if (trimmed.charAt(0) == '#') { // ignore comment
						continue;
					}
					boolean quoted = false;
					char[] cBuf = trimmed.toCharArray();
					int cBufLength = cBuf.length;
					String[] tmpArgs = new String[1];
					int ptr = -1;
					int start = 0, size;
					// Splits on spaces and tabs outside double quotes and strips one pair of
					// quotes wrapping a whole token, so load "my font" x gives load, my font and
					// x.
					for (int i = -1; ++i < cBufLength;) {
						char c = cBuf[i];
						if (!quoted) {
							if (c == ' ' || c == '\t') {
								// Delimiter found
								size = i - start;
								if (cBuf[start] == '\"' && cBuf[i - 1] == '\"') {
									start++;
									size -= 2;
								}
								s = new String(cBuf, start, size);
								try {
									tmpArgs[++ptr] = s;
								} catch (ArrayIndexOutOfBoundsException e) {
									System.arraycopy(tmpArgs, 0, tmpArgs = new String[ptr + 2], 0, ptr);
									tmpArgs[ptr] = s;
								}
								// Skips a run of delimiters; c keeps the first character after
								// them, so the quote check below still sees an opening quote at
								// the new start.
								while (++i < cBufLength && ((c = cBuf[i]) == ' ' || c == '\t')) {
									;
								}
								start = i;
							}
						}
						if (c == '\"') {
							quoted = !quoted;
						}
					}
					if (start < cBufLength) {
						// get the last word (located between last
						// space-character and the end of the line
						size = cBufLength - start;
						// size > 1 keeps a lone quote character from being stripped to a negative
						// length.
						if (size > 1 && cBuf[start] == '\"' && cBuf[cBufLength - 1] == '\"') {
							start++;
							size -= 2;
						}
						s = new String(cBuf, start, size);
						try {
							tmpArgs[++ptr] = s;
						} catch (ArrayIndexOutOfBoundsException e) {
							System.arraycopy(tmpArgs, 0, tmpArgs = new String[ptr * 2], 0, ptr);
							tmpArgs[ptr] = s;
						}
					}
					// Trims the working array to exactly the ptr + 1 collected tokens.
					args = new String[ptr + 1];
					System.arraycopy(tmpArgs, 0, args, 0, ptr + 1);
				}

				// Execute command
				if (args == null || args.length == 0) {
					continue;
				}

				// Try to match all commands: match[0] is the number of best
				// matches, match[1] the length of the best matching prefix
				match[0] = 0;
				match[1] = 0;
				int cmdPtr = commandsPtr + 1;
				for (int i = 0; i < cmdPtr; ++i) {
					Command current = commands[i];

					// An exact name wins at once, even when other names start with it.
					if (current.name.equals(args[0])) {
						match[0] = 1;
						match[1] = args[0].length();

						matched = current;
						break;
					}

					// Only a prefix of the name matches it.
					int nbChars = commonPrefixLength(current.name, args[0]);
					// A command is a candidate only if the whole first argument is a prefix of its
					// name; that length is the same for every candidate, so match[0] ends up as
					// their count. With load and list, l is ambiguous and lo selects load.
					if (nbChars < args[0].length()) {
						continue;
					}

					if (nbChars > match[1]) {
						match[0] = 1;
						match[1] = nbChars;
						matched = current;
					} else if (nbChars == match[1]) {
						match[0]++;
					}
				}

				// match[1] > 0 rejects an empty first argument such as "", which every name would
				// otherwise share as a prefix.
				if (match[0] == 1 && match[1] > 0) {
					// Run the command
					lastArgs = args;

					if (!matched.run(args)) {
						error("\nExecution of command : '" + trimmed + "' failed.");
						print("\nUsage : " + matched.usage());
						print("\n\n");
						finished = true;
					}

					// Has the generation done?
					if (genDone) {
						succeeded = false;
						finished = true;
					}
				} else if (match[0] > 1) {
					error("Ambiguous command : '" + args[0] + "'\n");
				} else {
					error("Unknown command : '" + args[0] + "'\n");
				}
			}
		} catch (IOException e) {
			error(e.getMessage());
		}
	}

	private void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			;
		}
	}

	/**
	 * Returns 0 when input is longer than cmd, so such a name never matches.
	 */
	private int commonPrefixLength(String cmd, String input) {
		int length = 0;

		if (input.length() <= cmd.length()) {
			for (int i = 0; i <= input.length() - 1; i++) {
				if (cmd.charAt(i) == input.charAt(i)) {
					length++;
				} else {
					break;
				}
			}
		}
		return length;
	}

	private void printPrompt() {
		if (prompt) {
			out.print(promptText);
		}
	}

}
