package com.zenroRa.zenroRa.zenroRa.zenroRa;

import com.zenroRa.zenroRa.zenroRa.FontDefinition;
import com.zenroRa.zenroRa.zenroRa.FontGenerator;
import com.zenroRa.zenroRa.zenroRa.FontGeneratorCore;
import com.zenroRa.zenroRa.minoTo.Shell;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * AddCommand Class<p>
 * <p>
 * This class implements the "add" command. This command
 * loads a font in the zenroRa shell. This font will be translated
 * to the screen format; the generation will be done only when
 * the "gen" command is invoked.
 * <p>
 *
 */
public class AddCommand extends AbstractCommand {

    /**
     * The number of arguments for this command
     */
    private static final int ARGUMENT_COUNT = 2;

    /**
     * The index of the argument which is the property file path.
     */
    private static final int PATH_ARGUMENT_INDEX = 1;

    /**
     * Creates a new "add" command.
     *
     * @param fontGenerator
     *          The reference to the FontGenerator.
     * @param controller
     *          The reference to the Shell.
     */
    public AddCommand(FontGeneratorCore fontGenerator, Shell controller) {
        // The first argument of every command is its own name, so "add" is the token the shell
        // matches against.
        super("add", fontGenerator, controller);
    }

    /**
     * Returns the syntax and description of this command.
     * @return
     *          The correct command syntax.
     */
    @Override
    public String usage() {
        StringBuffer sb = new StringBuffer();
        sb.append("add");
        sb.append(" <fontPropertiesPath> :");
        sb.append("\nAdd a font to decode.");
        sb.append("\n<fontPropertiesPath> is the path of the font's ");
        sb.append("properties file where the font is described.");
        return sb.toString();
    }

    /**
     * Runs the "add" command.
     *
     * @param arguments
     *            The incoming set of arguments.
     * @return
     *            True if the command had no errors.
     */
    @Override
    public boolean run(String[] arguments) {
        // Number of arguments
        int argCnt = arguments.length;

        // if the add property command is invoked without
        // the property file path
        if(argCnt != ARGUMENT_COUNT) {
            // arguments[0] is the command name, so exactly two entries means a single path; any
            // other count fails without a message of its own.
            return false;
        }

        // path of the font properties file.
        String fontPropertiesPath = arguments[PATH_ARGUMENT_INDEX];

        // retrieve the properties from the properties file
        FontGenerator font = loadFont(fontPropertiesPath);
        // loadFont has already reported why it failed when it returns null, so here failure is
        // only passed back through the return value.
        if(font != null) {
            // add this font to the generator
            fontGenerator.addFont(font);
            return true;
        }

        return false;
    }

    /**
     * Loads a font and returns it to be added into the font generator.
     *
     * @param fontPropertiesPath
     *          The path of the properties file to load to extract the
     *          font from.
     * @return
     *          The font to be added in the FontGenerator, or null if
     *          the properties file is invalid.
     */
    private FontGenerator loadFont(String fontPropertiesPath) {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(fontPropertiesPath)) {
            // Any read error ends the load before a single property is examined, so a font is
            // never built from a partly read file.
            properties.load(in);
        }
        catch(FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so this catch must stay before
            // the general one to keep the more specific message.
            controller.error("File not found : " + fontPropertiesPath);
            return null;
        }
        catch(IOException e) {
            controller.error(e.getMessage());
            return null;
        }

        try {
            controller.print("Try to create font from " +
                                                fontPropertiesPath + "\n");
            // retrieve font properties from the configuration
            // properties file. Most of them are needed immediately.
            String fontName = properties.getProperty(FONT_NAME).trim();
            int fontHeight =
                Integer.decode(properties.getProperty(FONT_HEIGHT).trim()).intValue();
            int baseline =
                Integer.decode(properties.getProperty(FONT_BASELINE).trim()).intValue();

            // check almost all font properties
            if(fontHeight < 0 || baseline < 0 || baseline >= fontHeight) {
                controller.error("Invalid parameters in " + fontPropertiesPath +
                            ". height or baseline values are out of bounds.");
                return null;
            }

            // Parse identifiers list
            int[] identifiers = parseIdentifiers(properties);
            // check the identifiers string
            if(identifiers == null) {
                controller.error("Invalid parameters in " +
                    fontPropertiesPath + ". " + FONT_IDENTIFIERS + " string " +
                                                            "is invalid.");
                return null;
            }

            // monospaceWidth should only be equal to -1 when
            // the font is not monospace.
            int monospaceWidth = parseMonospaceWidth(properties);
            // color level parsing for the font color
            int colorLevel = parseColorLevel(properties);
            // space parsing
            int space = parseSpace(properties);
            // maximum empty space parsing
            int maxEmptySpace = parseMaxEmptySpace(properties);
            // description parsing
            byte[] description;
            String descriptorString = properties.getProperty(FONT_DESCRIPTOR);
            // descriptor is optional, and a missing key gives an empty array rather than null.
            if(descriptorString == null) {
                description = new byte[0];
            }
            else {
                // getBytes uses the platform default charset, so a descriptor with non-ASCII
                // characters yields different bytes on different platforms.
                description = descriptorString.trim().getBytes();
            }

            // styles parsing
            int styles = parseStyles(properties, FONT_STYLES, "styles",
                                                    DEFAULT_STYLES);

            // filters parsing
            int filters = parseStyles(properties, FONT_FILTERS, "filters",
                                                    DEFAULT_FILTERS);

            // filters are set in the four low bits, styles in the four
            // high bits of the byte.
            byte stylesAndFilters =
                (byte)((styles<<4) | (filters&0xf));

            int fileCount = parseFileCount(properties);
            // check if the number of file to use is correctly set
            if(fileCount == -1) {
                controller.error("Invalid parameters in " + fontPropertiesPath
                    + ". " + FONT_NBFILES + " value has to be specified" +
                                                        " and should be" +
                                                        " positive.");
                return null;
            }

            // Create the font files...
            FontDefinition[] fontFiles = createFontFiles(properties, fileCount,
                fontHeight, colorLevel);
            if (fontFiles == null) {
                controller.error("Invalid parameters in " +
                    fontPropertiesPath + "; the font file(s)" +
                                                " location(s) is(are) invalid.");
                return null;
            }

            // now creates a font with all properties parsed.
            FontGenerator font = new FontGenerator(controller,
                fileCount, fontName, fontHeight, colorLevel,
                maxEmptySpace, monospaceWidth, baseline,
                space, fontFiles, identifiers, description, stylesAndFilters);

            return font;
        }
        catch(FileNotFoundException e) {
            controller.error("File not found : " + e.getMessage());
        }
        catch(Exception e) {
            controller.error("Error occurred during decoding. " +
                                                e.getMessage());
        }

        return null;
    }

    /**
     * This method performs the parsing of the identifiers property.
     *
     * @param properties
     *            The Properties containing the identifiers property.
     * @return
     *            The parsed identifiers. Returns null if the
     *            property is invalid and null if the string has not been
     *            formatted in a proper way which is: 'ascii1:ascii2:ascii3:'
     */
    private int[] parseIdentifiers(Properties properties) {
        String identifiersString = properties.getProperty(FONT_IDENTIFIERS);
        // the identifiers string has not been set -> invalid
        if(identifiersString == null) {
            return null;
        }

        // add the ':' as delimiter at the end of the string if it
        // is missing ('\t\nascii1:ascii2:ascii3: 	 '
        // is now 'ascii1:ascii2:ascii3:')
        identifiersString = identifiersString.trim();
        // An empty or blank value throws here, outside the local try. The exception then reaches
        // the catch-all in loadFont.
        if (identifiersString.charAt(identifiersString.length()-1) != IDENTIFIER_SEPARATOR) {
            identifiersString += IDENTIFIER_SEPARATOR;
        }
        /**
         * the array identifiers[] contains number values
         * separated with the ':' character.
         * the last number has to be finished with ':'
         */
        int[] identifiers = new int[1];
        int i = -1;
        int previousIndex = 0;
        int index = 0;
        char delimiter = IDENTIFIER_SEPARATOR;
        int value = 0;

        try {
            // Each value is the text between previousIndex and the next ':'. Two colons in a row
            // give an empty substring, which Integer.decode rejects, so the whole list returns
            // null.
            while((index = identifiersString.indexOf(delimiter, previousIndex)) != -1) {
                value = Integer.decode(identifiersString.substring(previousIndex, index)).intValue();
                try {
                    identifiers[++i] = value;
                }
                catch(ArrayIndexOutOfBoundsException e) {
                    // Make it dynamic
                    int[] tmp = new int[i + 1];
                    System.arraycopy(identifiers, 0, tmp, 0, i);
                    identifiers = tmp;
                    identifiers[i] = value;
                }

                previousIndex = index + 1;
            }
        }
        catch(Exception e) {
            // something goes wrong:
            // wrong identifiers property format
            e.printStackTrace();
            return null;
        }

        // check if the array is really initialized
        if(i == -1) {
            return null;
        }
        else {
            return identifiers;
        }
    }

    /**
     * Creates the font files of this font.
     *
     * @param properties
     *            The properties from the properties file.
     * @param numberOfFiles
     *            The number of files to decode.
     * @param fontHeight
     *            The font height in pixels.
     * @param colorLevel
     *            The colorLevel to use.
     * @return
     *            The array of font files.
     */
    private FontDefinition[] createFontFiles(Properties properties,
            int numberOfFiles, int fontHeight, int colorLevel)
            throws FileNotFoundException {

        // numberOfFiles is positive here, because loadFont stops earlier when parseFileCount
        // returns -1.
        FontDefinition[] fontFiles = new FontDefinition[numberOfFiles];
        int i = -1;

        while(++i < numberOfFiles) {
            /**
             * The file indexes in the properties file start from 1.
             */
            fontFiles[i] = new FontDefinition(controller, properties, i+1,
                fontHeight, colorLevel);
        }

        return fontFiles;
    }

    /**
     * This method performs the parsing of the numberOfFiles property.
     *
     * @param properties
     *            The Properties containing the numberOfFiles property.
     * @return
     *            The numberOfFiles if well defined, -1 otherwise.
     */
    private int parseFileCount(Properties properties) {
        // number of files: mandatory property.
        boolean wrongProperty = false;
        int numberOfFiles = 0;

        // A missing key, a non-numeric value, zero and negative numbers all collapse to -1, which
        // loadFont treats as fatal.
        try {
            numberOfFiles =
                Integer.decode(properties.getProperty(FONT_NBFILES).trim()).intValue();
        }
        catch(Exception e) {
            wrongProperty = true;
        }

        // this property's value is mandatory.
        if(wrongProperty || numberOfFiles <= 0) {
            numberOfFiles = -1;
        }

        return numberOfFiles;
    }

    /**
     * This method performs the parsing of the maxEmptySpace property.
     *
     * @param properties
     *            The Properties containing the maxEmptySpace property.
     * @return
     *            The maxEmptySpace. If the value is wrong, the result
     *            is the default value 1.
     */
    private int parseMaxEmptySpace(Properties properties) {
        // useful for different parsings.
        boolean wrongParameter=false;

        // maximum empty space parsing
        int maxEmptySpace=DEFAULT_EMPTYSPACE;
        // The key is optional: a missing key silently gives 1. An unparsable value, or one of 0 or
        // less, prints a warning and also gives 1.
        try {
            // Read the maxEmptySpace value.
            String maxEmptySpaceString = properties.getProperty(FONT_EMPTYSPACE);

            // if the property is not set, its value is set to the default.
            maxEmptySpace = (maxEmptySpaceString == null)?
                DEFAULT_EMPTYSPACE : Integer.decode(maxEmptySpaceString.trim()).intValue();
        }
        catch(Exception e) {
            wrongParameter = true;
        }

        if(wrongParameter || maxEmptySpace <= 0) {
            // notify the user.
            controller.print("WARNING: " + FONT_EMPTYSPACE +
                " is negative. Value is set to default.\n");
            // Set the maxEmptySpace to its default value.
            maxEmptySpace = DEFAULT_EMPTYSPACE;
        }

        return maxEmptySpace;
    }

    /**
     * This method performs the parsing of the space property.
     *
     * @param properties
     *            The Properties containing the space property.
     * @return
     *            The space. If the value is wrong, the result
     *            is the default value 2.
     */
    private int parseSpace(Properties properties) {
        // useful for different parsings.
        boolean wrongParameter=false;

        // space parsing
        int space = DEFAULT_SPACESIZE;
        // The key is optional: a missing key silently gives 2. An unparsable value, or one of 0 or
        // less, prints a warning and also gives 2.
        try {
            // Read the space value.
            String spaceString = properties.getProperty(FONT_SPACE);

            // if the property is not set, its value is set to
            // the default.
            space = (spaceString == null)? DEFAULT_SPACESIZE :
                    Integer.decode(spaceString.trim()).intValue();
        }
        catch(Exception e) {
            wrongParameter = true;
        }

        if(wrongParameter || space <= 0) {
            // notify the user.
            controller.print("WARNING: " + FONT_SPACE +
                " is negative. Value is set to default.\n");
            // Set the space to its default value.
            space = DEFAULT_SPACESIZE;
        }

        return space;
    }

    /**
     * This method performs the parsing of the colorLevel property.
     *
     * @param properties
     *            The Properties containing the color.
     * @return
     *            The colorLevel.
     */
    private int parseColorLevel(Properties properties) {
        // useful for different parsings.
        boolean wrongParameter=false;

        int colorLevel = DEFAULT_COLORLEVEL;
        try {
            // Read the colorLevel value.
            String colorLevelString = properties.getProperty(FONT_COLOR);

            colorLevel = (colorLevelString == null)? DEFAULT_COLORLEVEL :
                    Integer.decode(colorLevelString.trim()).intValue();
        }
        catch(Exception e) {
            wrongParameter = true;
        }

        // Only 1 to 254 is accepted, so 0 and 255 also fall back to 130.
        if(wrongParameter || colorLevel <= 0 || colorLevel >= 255) {
            // notify the user.
            controller.print("WARNING: " + FONT_COLOR +
                " is not between 0 and 255. Value is set to default.\n");
            // Set the colorLevel to its default value.
            colorLevel = DEFAULT_COLORLEVEL;
        }

        return colorLevel;
    }

    /**
     * This method performs the parsing of the monospaceWidth property.
     *
     * @param properties
     *            The Properties containing the monospaceWidth property.
     * @return
     *            The monospaceWidth.
     */
    private int parseMonospaceWidth(Properties properties) {
        // useful for different parsings.
        boolean wrongParameter=false;

        // monospace width parsing
        int monospaceWidth = DEFAULT_MONOWIDTH;
        try {
            String monospaceWidthString = properties.getProperty(FONT_MONOWIDTH);

            monospaceWidth = (monospaceWidthString == null)? DEFAULT_MONOWIDTH :
                    Integer.decode(monospaceWidthString.trim()).intValue();
        }
        catch(Exception e) {
            wrongParameter = true;
        }

        // -1 is accepted as given. Every other value of 0 or less, and every unparsable value,
        // warns and falls back to proportional.
        if(wrongParameter || (monospaceWidth != DEFAULT_MONOWIDTH &&
                                        monospaceWidth <= 0)) {
            // notify the user.
            controller.print("WARNING: " + FONT_MONOWIDTH +
                " is invalid. Value is set to default (-1 -> proportional).\n");
            // Reverts to proportional with default value
            monospaceWidth = DEFAULT_MONOWIDTH;
        }

        return monospaceWidth;
    }

    /**
     * This method performs the parsing of the styles property.
     *
     * @param properties
     *            The Properties containing the styles property.
     * @return
     *            The parsed styles. Returns defaultValue if the
     *            property is not set or invalid. Valid characters
     *            are 'b', 'i', 'p' and 'u'.
     */
    private byte parseStyles(Properties properties, String stringStyle,
                                    String stylizeInfo, byte defaultValue) {
        String stylesString = properties.getProperty(stringStyle);
        // the styles string has not been set -> set styles to default
        if(stylesString == null || stylesString.length() == 0) {
            return defaultValue;
        }

        stylesString = stylesString.trim();
        // the styles is a bitfield, and init to 0.
        int styles = 0;
        boolean stylesCorrect = true;
        try {
            int i = stylesString.length();

            // The order and repetition of letters don't matter: "bbi" and "ib" both give 3. Any
            // other character, including an inner space, rejects the whole string.
            while(--i >= 0) {
                char currentChar = stylesString.charAt(i);
                if(currentChar == CHAR_PLAIN) {
                    styles |= 1 << SHIFT_PLAIN;
                }
                else if(currentChar == CHAR_BOLD) {
                    styles |= 1 << SHIFT_BOLD;
                }
                else if(currentChar == CHAR_ITALIC) {
                    styles |= 1 << SHIFT_ITALIC;
                }
                else if(currentChar == CHAR_UNDERLINED) {
                    styles |= 1 << SHIFT_UNDERLINED;
                }
                else {
                    stylesCorrect = false;
                    break;
                }
            }
        }
        catch(Exception e) {
            stylesCorrect = false;
        }

        // if the styles string is invalid, styles are set to the default value
        if(stylesCorrect == false) {
            controller.print("WARNING: " + stringStyle + " property is invalid." +
                                    " By default, all " + stylizeInfo + " are available.\n");
            return defaultValue;
        }

        // The highest possible value is 15, so the cast never loses bits.
        return (byte)styles;
    }
}
