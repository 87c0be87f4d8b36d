package com.zenroRa.zenroRa.zenroRa.zenroRa;

import com.zenroRa.zenroRa.zenroRa.FontGeneratorCore;
import com.zenroRa.zenroRa.minoTo.Shell;

import java.io.IOException;

/**
 * GenCommand Class<p>
 * <p>
 * This class implements the "gen" command. This command
 * triggers the generation of the added fonts in the given output folder.
 * <p>
 *
 */
public class GenCommand extends AbstractCommand {

    /**
     * The number of arguments of this command.
     */
    private static final int ARGUMENT_COUNT = 2;

    /**
     * The index of the argument which is the output folder.
     */
    private static final int DEFAULT_ARGUMENT_INDEX = 1;


    /**
     * Creates a new "gen" command.
     *
     * @param fontGenerator
     *          The reference to the FontGenerator.
     * @param controller
     *          The reference to the Shell.
     */
    public GenCommand(FontGeneratorCore fontGenerator, Shell controller) {
        super("gen", fontGenerator, controller);
    }

    /**
     * Returns the syntax and description of this command.
     * @return
     *          The correct command syntax.
     */
    @Override
    public String usage() {
        StringBuffer sb = new StringBuffer();
        sb.append("gen");
        sb.append(" <output folder> :");
        sb.append("\nGenerate previous added font's properties files in the screen format.");
        sb.append("\nSet the output folder.");
        return sb.toString();
    }

    /**
     * Runs the "gen" command.
     *
     * @param arguments
     *            The incoming set of arguments.
     * @return
     *            True if the command had no errors.
     */
    @Override
    public boolean run(String[] arguments) {
        // if the run command is invoked without an output folder,
        // it is invalid.
        if(arguments.length != ARGUMENT_COUNT) {
            // Only one output folder is allowed, so a path split into several arguments is
            // rejected.
            return false;
        }

        try {
            fontGenerator.gen(arguments[DEFAULT_ARGUMENT_INDEX]);
            // generationDone is only called after gen returns normally; a failure skips it.
            controller.generationDone();
            return true;
        }
        catch(IOException e) {
            controller.error(e.getMessage());
        }
        catch(Exception e) {
            // Any other failure is reported through the same error channel, so gen never
            // propagates an exception to the shell.
            controller.error(e.getMessage());
        }
        return false;
    }
}
