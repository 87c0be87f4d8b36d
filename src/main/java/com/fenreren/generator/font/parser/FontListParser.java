/*
 * Turns each entry of a typeface list into a FontSource: getFonts asks the inherited loader for
 * the entries and calls getFont for each one. getFont looks for the entry's first parameter as a
 * file under the entry's resource paths and decodes it through the platform. It then reads an
 * optional range list and an optional bits-per-pixel value. Each failure is reported to the shared
 * ErrorHandler with the entry's own message templates, indexed by the ERROR_ constants, and yields
 * null instead of an exception.
 */
package com.fenreren.generator.font.parser;

import com.fenreren.font.unicode.CodePointRange;
import com.fenreren.generator.font.error.ErrorHandler;
import com.fenreren.generator.font.error.FontError;
import com.fenreren.generator.font.generation.source.FontSource;
import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.platform.Platform;
import com.fenreren.generator.messages.GeneratorMessage;
import com.fenreren.generator.list.ListLoader;
import com.fenreren.generator.list.ResourceEntry;
import com.fenreren.generator.list.ListLoaderDelegate;

import java.io.File;
import java.text.ParseException;

/**
 * The {@link FontListParser} class is a parser of the typefaces list used
 * by the font generator.
 */
public class FontListParser extends ListLoaderDelegate
{
    /**
     * Indexes into the template array returned by each entry's getErrors; the ERROR_RANGE and
     * ERROR_BPP templates are cast to FontError where they are used.
     */
    private static final int ERROR_RESOURCE_PATH = 0;
    private static final int ERROR_RANGE = 1;
    private static final int ERROR_BPP = 2;
    private static final int ERROR_ARG_COUNT = 3;

    /**
     * Only these depths are accepted for an explicit third parameter; the platform default from
     * bpp() is not checked against them.
     */
    private static final int[] VALID_BPPS = { 1, 2, 4, 8 };

    private ErrorHandler messages;

    public FontListParser(char[] charList, ErrorHandler messages)
    {
        super(ListLoader.getListLoader(messages, charList));
        this.messages = messages;
    }

    public FontSource[] getFonts(Platform platform, String[] userResourcePath)
    {
        ResourceEntry[] entries = getResources(messages, userResourcePath);

        int i = entries.length;
        FontSource[] result = new FontSource[i];

        // Filled from the end, but slot i always holds the result for entries[i], and a failed
        // entry leaves null in its slot.
        while(--i >= 0)
        {
            result[i] = getFont(platform, entries[i]);
        }

        return result;
    }

    public FontSource getFont(Platform platform, ResourceEntry entry)
    {
        FontSource result = null;

        String[] resourcesPaths = entry.getClasspath();
        String[] parameters = entry.getParameters();
        GeneratorMessage[] messageTemplates = entry.getErrors();

        // Extra parameters are reported but not fatal: parsing goes on with the first three.
        if(parameters.length > 3)
        {
            this.messages.add(messageTemplates[ERROR_ARG_COUNT].wrongArgCount());
        }

        int i = resourcesPaths.length;
        boolean fontSource = false;
        // Paths are tried from last to first, so with paths {a, b} and the file present in both,
        // the copy under b is used. Only the first readable match is decoded; the loop stops there
        // and never falls back to an earlier path.
        while(--i >= 0)
        {
            String path = resourcesPaths[i] + File.separator + parameters[0];
            File file = new File(path);
            if(file.exists() == true && file.canRead() == true)
            {
                Font font = platform.getFont(file);
                if(font == null)
                {
                    this.messages.add(messageTemplates[ERROR_RESOURCE_PATH].invalidResourcePath());
                    return null;
                }
                else
                {
                    CodePointRange[] range = null;
                    // Without a second parameter the range stays null; RangeParser also returns
                    // null when the text yields no ranges.
                    if(parameters.length > 1)
                    {
                        try
                        {
                            range = RangeParser.getRanges(parameters[1]);
                        }
                        catch(ParseException pe)
                        {
                            FontError fontMessage = (FontError)messageTemplates[ERROR_RANGE];
                            this.messages.add(fontMessage.invalidRange(pe.getMessage()));
                            return null;
                        }
                    }

                    int bpp = platform.bpp();
                    // For example, the parameters {"f.ejf", "latin", "3"} fail the VALID_BPPS
                    // check because 3 is not listed, while a non-numeric third value fails in the
                    // catch below with the same message.
                    if(parameters.length > 2)
                    {
                        try
                        {
                            bpp = Integer.parseInt(parameters[2]);
                            if(isValidBpp(bpp) == false)
                            {
                                FontError fontMessage = (FontError)messageTemplates[ERROR_BPP];
                                this.messages.add(fontMessage.invalidBPP());
                                return null;
                            }
                        }
                        catch(NumberFormatException nfe)
                        {
                            FontError fontMessage = (FontError)messageTemplates[ERROR_BPP];
                            this.messages.add(fontMessage.invalidBPP());
                            return null;
                        }

                    }

                    fontSource = true;
                    result = new FontSource(font, file, range, bpp, parameters[0], (FontError)messageTemplates[ERROR_RESOURCE_PATH]);
                }
                break;
            }
        }

        // fontSource is still false here only when no path held a readable file, since every
        // decoding, range or depth failure has already returned.
        if(fontSource == false)
        {
            this.messages.add(messageTemplates[ERROR_RESOURCE_PATH].invalidResourcePath());
        }

        return result;
    }

    private boolean isValidBpp(int bpp)
    {
        for(int i = 0 ; i < VALID_BPPS.length; i++)
        {
            if(VALID_BPPS[i] == bpp)
            {
                return true;
            }
        }
        return false;
    }
}
