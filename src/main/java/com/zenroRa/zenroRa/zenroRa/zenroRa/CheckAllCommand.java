package com.zenroRa.zenroRa.zenroRa.zenroRa;

import com.zenroRa.zenroRa.zenroRa.FontGeneratorCore;
import com.zenroRa.zenroRa.minoTo.Shell;

import java.io.IOException;

/**
 * CheckAllCommand Class<p>
 * <p>
 * This class implements the "checkall" command. This command
 * prints all previous added fonts (a good way to verify the
 * basic syntax in a properties file).
 * <p>
 *
 */
public class CheckAllCommand extends AbstractCommand {

    /**
     * The number of arguments for this command
     */
    private static final int ARGUMENT_COUNT = 1;

    /**
     * Creates a new "checkall" command.
     *
     * @param fontGenerator
     *          The reference to the FontGenerator.
     * @param controller
     *          The reference to the Shell.
     */
    public CheckAllCommand(FontGeneratorCore fontGenerator, Shell controller) {
        super("checkall", fontGenerator, controller);
    }

    /**
     * Returns the syntax and description of this command.
     * @return
     *          The correct command syntax.
     */
    @Override
    public String usage() {
        StringBuffer sb = new StringBuffer();
        sb.append("checkall");
        sb.append("\nCheck all previous added fonts printing all fonts' arrays.");
        return sb.toString();
    }

    /**
     * Runs the "checkall" command.
     *
     * @param arguments
     *            The incoming set of arguments.
     * @return
     *            True if the command had no errors.
     */
    @Override
    public boolean run(String[] arguments) {
        int argumentCount = arguments.length;

        // the number of arguments has to be correct.
        if(argumentCount != ARGUMENT_COUNT) {
            // Only the command name is allowed; any extra argument rejects the command.
            return false;
        }

        try {
            // An IOException while printing is reported through the shell, and the command returns
            // false.
            fontGenerator.printAllArrays();
            return true;
        }
        catch(IOException e) {
            controller.error(e.getMessage());
        }

        return false;
    }
}
