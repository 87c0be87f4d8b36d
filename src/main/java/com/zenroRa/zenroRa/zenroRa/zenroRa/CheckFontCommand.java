package com.zenroRa.zenroRa.zenroRa.zenroRa;

import com.zenroRa.zenroRa.zenroRa.FontGeneratorCore;
import com.zenroRa.zenroRa.minoTo.Shell;

import java.io.IOException;

/**
 * CheckFontCommand Class<p>
 * <p>
 * This class implements the "checkfont" command. This command
 * prints the last added font (a good way to verify the basic syntax
 * in a properties file).
 * <p>
 *
 */
public class CheckFontCommand extends AbstractCommand {

    /**
     * The number of arguments this command needs at least.
     */
    private static final int ARGUMENT_COUNT = 1;

    /**
     * The index of the mode argument.
     */
    private static final int SIZES_MODE_INDEX = 1;

    /**
     * This String defines the Pixels Mode (prints the file pixels).
     */
    private static final String PIXELS_OPTION = "P";

    /**
     * This String defines the Sizes Mode (prints arrays sizes).
     */
    private static final String SIZES_OPTION = "S";

    /**
     * This String defines the Bytes Mode (prints 'as is' arrays).
     */
    private static final String BYTES_OPTION = "B";

    /**
     * The name of the checkfont command.
     */
    private static final String COMMAND_NAME = "checkfont";

    /**
     * Creates a new "checkfont" command.
     *
     * @param fontGenerator
     *          The reference to the FontGenerator.
     * @param controller
     *          The reference to the Shell.
     */
    public CheckFontCommand(FontGeneratorCore fontGenerator,
                            Shell controller) {
        super(COMMAND_NAME, fontGenerator, controller);
    }

    /**
     * Returns the syntax and description of this command.
     * @return
     *          The correct command syntax.
     */
    @Override
    public String usage() {
        StringBuffer sb = new StringBuffer();
        sb.append(COMMAND_NAME);
        sb.append(" ");
        sb.append(PIXELS_OPTION);
        sb.append("|");
        sb.append(SIZES_OPTION);
        sb.append("|");
        sb.append(BYTES_OPTION);
        sb.append("\nCheck the last added font printing a general idea:");
        sb.append("\n\tPrint the font files' [P]ixels,");
        sb.append("\n\tOr print the font arrays' [S]izes,");
        sb.append("\n\tOr print the decoded output [B]yte arrays.");
        return sb.toString();
    }

    /**
     * Runs the "checkfont" command.
     *
     * @param arguments
     *            The incoming set of arguments.
     * @return
     *            True if the command had no errors.
     */
    @Override
    public boolean run(String[] arguments) {
        int argCnt = arguments.length;
        int mode;

        // if the print last file command is invoked without
        // mode, then the pixels mode is selected.
        if(argCnt == ARGUMENT_COUNT) {
            mode = CHECK_PIXELS;
        }
        // otherwise, the second argument is for the print mode requested.
        else if(argCnt == ARGUMENT_COUNT + 1) {
            // The options are compared case-sensitively, so "p" is rejected as a syntax error.
            if(arguments[SIZES_MODE_INDEX].equals(PIXELS_OPTION)) {
                mode = CHECK_PIXELS;
            }
            else if(arguments[SIZES_MODE_INDEX].equals(SIZES_OPTION)) {
                mode = CHECK_SIZES;
            }
            else if(arguments[SIZES_MODE_INDEX].equals(BYTES_OPTION)) {
                mode = CHECK_BYTES;
            }
            else {
                // in any other case, incorrect syntax.
                return false;
            }
        }
        else {
            // in any other case, incorrect syntax.
            return false;
        }

        try {
            fontGenerator.check(mode);
            return true;
        }
        catch(IOException e) {
            controller.error(e.getMessage());
        }

        return false;
    }
}
