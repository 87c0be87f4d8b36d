package com.zenroRa.zenroRa.zenroRa.zenroRa;

import com.zenroRa.zenroRa.zenroRa.FontGeneratorCore;
import com.zenroRa.zenroRa.minoTo.Shell;

/**
 * HelpCommand Class<p>
 * <p>
 * This class implements the "help" command. This command
 * prints help on the zenroRa shell syntax.
 * <p>
 *
 */
public class HelpCommand extends AbstractCommand {

    /**
     * Creates a new "help" command.
     *
     * @param fontGenerator
     *          The reference to the FontGenerator.
     * @param controller
     *          The reference to the Shell.
     */
    public HelpCommand(FontGeneratorCore fontGenerator, Shell controller) {
        super("help", fontGenerator, controller);
    }

    /**
     * Returns the syntax and description of this command.
     * @return
     *          The correct command syntax.
     */
    @Override
    public String usage() {
        StringBuffer sb = new StringBuffer();
        sb.append("help");
        sb.append(" :");
        sb.append("\nGive help on using the shell");
        return sb.toString();
    }

    /**
     * Runs the "help" command.
     *
     * @param arguments
     *            The incoming set of arguments.
     * @return
     *            True if the command had no errors.
     */
    @Override
    public boolean run(String[] arguments) {
        // Arguments are ignored, and help always succeeds.
        controller.help();
        return true;
    }
}
