package com.fenreren.generator.font.parser;

import com.fenreren.font.unicode.CodePointRange;
import com.fenreren.font.unicode.ScriptRanges;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * The {@link RangeParser} class is a parser of the range list used
 * by the font generator.
 */
public class RangeParser
{
    private static final String RANGE_SEPARATOR = ";"; //$NON-NLS-1$
    private static final char OPEN_PARENTHESIS = '(';
    private static final char CLOSE_PARENTHESIS = ')';

    /**
     * Returns null for null input or when no range was added. Items are processed from last to
     * first, so ranges are collected in reverse order.
     */
    public static CodePointRange[] getRanges(String ranges) throws ParseException
    {
        CodePointRange[] result = null;
        if(ranges == null)
        {
            return result;
        }

        // Items are separated by ';', for example "a; b(c)".
        String[] rangeList = ranges.trim().split(RANGE_SEPARATOR);
        int i = rangeList.length;
        ArrayList<CodePointRange> rangesList = new ArrayList<CodePointRange>();

        while(--i >= 0)
        {
            String range = rangeList[i].trim();
            int index = range.indexOf(OPEN_PARENTHESIS);
            if(index == -1)
            {
                // A plain item is first tried as a script name, then as code points and ranges;
                // the fallback throws ParseException for an item that is neither.
                if(ScriptRanges.addRanges(rangesList, range, null) == false)
                {
                    ScriptRanges.addRanges(rangesList, range);
                }
            }
            else
            {
                String name = range.substring(0, index).trim();
                // For "b(c)", name is "b" and the text after '(' is "c)". It must end with ')',
                // and "c" is passed as the argument.
                String predefined = range.substring(index + 1, range.length()).trim();

                int length  = predefined.length();
                if(length == 0 || predefined.charAt(length - 1) != CLOSE_PARENTHESIS)
                {
                    // The error offset is always 0.
                    throw new ParseException(predefined, 0);
                }
                else if(ScriptRanges.addRanges(rangesList, name, predefined.substring(0, length - 1)) == false)
                {
                    throw new ParseException(range, 0);
                }
            }
        }

        if(rangesList.size() != 0)
        {
            result = rangesList.toArray(new CodePointRange[0]);
        }
        return result;
    }
}
