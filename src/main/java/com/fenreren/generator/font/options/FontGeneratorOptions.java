package com.fenreren.generator.font.options;

import com.fenreren.generator.options.FontGenOptions;

/**
 * The {@link FontGeneratorOptions} class gathers the options provided by
 * the user on the command line of the font generator.
 */
public class FontGeneratorOptions extends FontGenOptions
{
    /**
     * The name of the font format to produce, or <code>null</code> if the default value has to be used.
     */
    public String format;

    /**
     * The output endianness, or <code>null</code> if the default value has to be used.
     */
    public String endianness;

    /**
     * The output folder, or <code>null</code> if the default value has to be used.
     */
    public String outputFolder;

    /**
     * Returns true only for the three options handled here. Any other key goes to the superclass,
     * and false is returned whatever it did.
     */
    @Override
    public boolean setOneArgumentOption(String key, String value)
    {
        boolean result = true;
        if(key.equals("-format"))
        {
            this.format = value;
        }
        else if(key.equals("-endianness"))
        {
            this.endianness = value;
        }
        else if(key.equals("-outputFolder"))
        {
            this.outputFolder = value;
        }
        else
        {
            super.setOneArgumentOption(key, value);
            result = false;
        }
        return result;
    }
}
