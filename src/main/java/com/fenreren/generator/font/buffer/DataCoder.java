package com.fenreren.generator.font.buffer;

import java.nio.ByteBuffer;

/**
 * The {@link DataCoder} interface is a tool permitting to encode the data located in a
 * {@link ByteBuffer}. Depending on the font precision, 8, 16 or 32 bits have to be encoded.<BR>
 * The position of the buffer is incremented according to the size of the data i.e. 1, 2 or 4 bytes
 */
public interface DataCoder
{
    /**
     * Data must be read with the same coder that wrote it, at the same position, because each call
     * moves the position by that coder's width.
     */
    public void putData(ByteBuffer buffer, int data);
    public int getData(ByteBuffer buffer);
}
