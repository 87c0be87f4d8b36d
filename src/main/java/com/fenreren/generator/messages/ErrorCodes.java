package com.fenreren.generator.messages;

/**
 * Message identifiers of the generator, used as indexes into the messages
 * array.
 */
public interface ErrorCodes
{
    // Errors
    public static final int internalLimit = 0;

    public static final int missingListFile = 1;

    public static final int cannotCreateOutputFile = 2;

    public static final int ioExceptionListFile = 3;

    public static final int nothingToDo = 4;

    public static final int invalidListPath = 5;

    public static final int invalidResourcePath = 6;

    /**
     * Codes must match the order of DefaultMessages. A new code takes nextID, nextID goes up by
     * one, and its text is appended there.
     */
    public static final int wrongArgCount = 7;

    // Next free message identifier.
    public static final int nextID = 8;

    // Maximum number of messages.
    public static final int MaxMessages = nextID + 12;
}
