package com.zenroRa.zenroRa.zenroRa.zenroRa;

import com.zenroRa.zenroRa.zenroRa.FontConstants;
import com.zenroRa.zenroRa.zenroRa.FontGeneratorCore;
import com.zenroRa.zenroRa.minoTo.Command;
import com.zenroRa.zenroRa.minoTo.Shell;

/**
 * AbstractCommand Class<p>
 * <p>
 * This class has the goal to initialize two references to
 * the Shell and the FontGenerator. The Fontgenerator is the
 * core of the zenroRa utility, and the Shell is the way of
 * communication between the user and the FontGenerator.
 * <p>
 *
 */
public abstract class AbstractCommand extends Command implements FontConstants {

    /**
     * This is the link between the Shell and the core of
     * the zenroRa framework.
     */
    protected final FontGeneratorCore fontGenerator;

    /**
     * This is the link between the Shell and the zenroRa commands.
     */
    protected final Shell controller;

    /**
     * Creates a new "abstract" command.
     *
     * @param name
     *          The name of this Command
     * @param fontGenerator
     *          The reference to the FontGenerator.
     * @param controller
     *          The reference to the Shell.
     */
    public AbstractCommand(String name,
                        FontGeneratorCore fontGenerator, Shell controller) {
        // Both references are final and set once here. Every subclass uses these same instances
        // for the lifetime of the command.
        super(name);
        this.fontGenerator = fontGenerator;
        this.controller = controller;
    }
}
