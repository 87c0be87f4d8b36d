package com.fenreren.generator.font.buffer;

import java.nio.ByteBuffer;

/**
 * Encodes the data over one byte located at the current position of the given buffer.
 */
public class ByteDataCoder implements DataCoder
{
    @Override
    public void putData(ByteBuffer buffer, int data)
    {
        // Keeps the low 8 bits. The read is masked so that 200 returns 200, not -56.
        buffer.put((byte)data);
    }

    @Override
    public int getData(ByteBuffer buffer)
    {
        return buffer.get() & 0xff;
    }
}
