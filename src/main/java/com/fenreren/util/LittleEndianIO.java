/*
 * Reads and writes unsigned little-endian integers of one, two, four or eight bytes, either at a
 * position in a byte array or from and to a stream. Array methods rely on Java's own bounds
 * checks. Stream reads throw EOFException when the stream ends before every byte arrives. A value
 * whose top byte has its high bit set comes back negative from readU4 and readU8, because int and
 * long are signed. Stream writing covers one- and two-byte values only.
 */
package com.fenreren.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Data I/O in Little Endian.<br>
 * 
 */
public class LittleEndianIO {

    // =========================================================================
    //                                  READ
    // =========================================================================
    public static int readU1( byte[] data, int pos ) {
        // Masking with 0xFF turns the signed byte into 0..255, so byte -1 reads as 255.
        return data[ pos ] & 0xFF;
    }

    // -------------------------------------------------------------------------

    public static int readU2( byte[] data, int pos ) {
        // The low byte comes first: bytes {0x34, 0x12} give 0x1234.
        return   (data[ pos ] & 0xFF)
            | (( (data[ pos + 1 ] & 0xFF) <<  8 ));
    }

    // -------------------------------------------------------------------------

    public static int readU4( byte[] data, int pos ) {
        // The fourth byte shifted by 24 reaches the sign bit, so bytes {0, 0, 0, 0x80} give
        // Integer.MIN_VALUE rather than 2^31.
        return   (data[ pos     ] & 0xFF)
            | (( (data[ pos + 1 ] & 0xFF) <<  8 ))
            | (( (data[ pos + 2 ] & 0xFF) << 16 )) 
            | (( (data[ pos + 3 ] & 0xFF) << 24 ));
    }

    // -------------------------------------------------------------------------

    public static long readU8( byte[] data, int pos ) {
        // The long mask 0xFFL makes each shift run in 64 bits. With an int mask, shifts of 32 to
        // 56 would be taken modulo 32 and land in the wrong place.
        return  (data[pos    ] & 0xFFL         )
            | (((data[pos + 1] & 0xFFL) <<  8 ))
            | (((data[pos + 2] & 0xFFL) << 16 ))
            | (((data[pos + 3] & 0xFFL) << 24 ))
            | (((data[pos + 4] & 0xFFL) << 32 ))
            | (((data[pos + 5] & 0xFFL) << 40 ))
            | (((data[pos + 6] & 0xFFL) << 48 ))
            | (((data[pos + 7] & 0xFFL) << 56 ));
    }

    //-------------------------------------------------------------------------

    public static byte[] read( byte[] data, int pos, int count ) {
        // Always allocates a new array of count bytes. It throws IndexOutOfBoundsException if pos
        // + count runs past data.
        byte[] buffer = new byte[ count ];
        System.arraycopy( data, pos, buffer, 0, count );
        return  buffer;
    }

    // =========================================================================
    //                                  READ
    // =========================================================================

    public static int readU1( InputStream in )
        throws IOException {
        // InputStream.read gives 0..255, or -1 at end of stream, so no masking is needed.
        int  b = in.read();
        if( b == -1 ) throw  new EOFException();
        return  b;
    }

    // -------------------------------------------------------------------------

    public static int readU2( InputStream in )
        throws IOException {
        int  b0 = in.read();
        if( b0 == -1 ) throw  new EOFException();

        int  b1 = in.read();
        // Testing < 0 is the same as testing == -1 here, since -1 is the only negative value read
        // returns.
        if( b1 <   0 ) throw  new EOFException();

        return   b0
            | ( b1 <<  8 );
    }

    // -------------------------------------------------------------------------

    public static int readU4( InputStream in )
        throws IOException {
        int  b0 = in.read();
        if( b0 == -1 ) throw  new EOFException();

        int  b1 = in.read();
        if( b1 <   0 ) throw  new EOFException();

        int  b2 = in.read();
        if( b2 <   0 ) throw  new EOFException();

        int  b3 = in.read();
        if( b3 <   0 ) throw  new EOFException();

        // The result is signed in the same way as the array readU4.
        return   b0
            | ( b1 <<  8 )
            | ( b2 << 16 )
            | ( b3 << 24 );
    }

    //-------------------------------------------------------------------------

    public static long readU8( InputStream in )
        throws IOException {
        int  b0 = in.read();
        if( b0 == -1 ) throw  new EOFException();

        int  b1 = in.read();
        if( b1 <   0 ) throw  new EOFException();

        int  b2 = in.read();
        if( b2 <   0 ) throw  new EOFException();

        int  b3 = in.read();
        if( b3 <   0 ) throw  new EOFException();

        int  b4 = in.read();
        if( b4 <   0 ) throw  new EOFException();

        int  b5 = in.read();
        if( b5 <   0 ) throw  new EOFException();

        int  b6 = in.read();
        if( b6 <   0 ) throw  new EOFException();

        int  b7 = in.read();
        if( b7 <   0 ) throw  new EOFException();

        // Each later byte is cast to long before shifting, since an int shift by 32 or more would
        // wrap. b0 is already 0..255, so widening it adds no sign bits.
        return  (b0             )
            | (((long)b1) <<  8 )
            | (((long)b2) << 16 )
            | (((long)b3) << 24 )
            | (((long)b4) << 32 )
            | (((long)b5) << 40 )
            | (((long)b6) << 48 )
            | (((long)b7) << 56 );
    }

    //-------------------------------------------------------------------------

    public static void read( InputStream in, byte[] buffer, int off, int len )
        throws IOException {
        // A single read may return fewer bytes than asked for, so this loops until len bytes are
        // filled, counting from off. With len 0 it reads nothing.
        int  offset = 0;
        while( offset < len ){
            int  r = in.read( buffer, off + offset, len - offset );
            if( r == -1 ) throw  new EOFException();
            offset += r;
        }
    }

    // =========================================================================
    //                                  WRITE
    // =========================================================================
    public static void writeU1( OutputStream out, int value )
        throws IOException {
        // OutputStream.write keeps only the low 8 bits of value.
        out.write( value );
    }

    //-------------------------------------------------------------------------

    public static void writeU2( OutputStream out, int value )
        throws IOException {
        // Writes the low byte first, matching readU2.
        out.write( (value       ) & 0xFF );
        out.write( (value >>>  8) & 0xFF );
    }

    // =========================================================================
    //                                 WRITE_U
    // =========================================================================
    public static void writeU1( byte[] data, int pos, int value ) {
        // The narrowing cast keeps the low 8 bits, so 300 is stored as 44.
        data[pos] = (byte)(value);
    }

    //-------------------------------------------------------------------------

    public static void writeU2( byte[] data, int pos, int value ) {
        // pos++ only moves the local copy. The caller must still advance its own position by 2.
        data[pos++] = (byte)(value       );
        data[pos  ] = (byte)(value >>>  8);
    }

    //-------------------------------------------------------------------------

    public static void writeU4( byte[] data, int pos, int value ) {
        // Writes bytes in the same order readU4 reads them.
        data[pos++] = (byte)(value       );
        data[pos++] = (byte)(value >>>  8);
        data[pos++] = (byte)(value >>> 16);
        data[pos  ] = (byte)(value >>> 24);
    }

    //-------------------------------------------------------------------------

    public static void writeU8( byte[] data, int pos, long value ) {
        // The shifts run on a long, so all 64 bits reach the array.
        data[pos++] = (byte)(value       );
        data[pos++] = (byte)(value >>>  8);
        data[pos++] = (byte)(value >>> 16);
        data[pos++] = (byte)(value >>> 24);
        data[pos++] = (byte)(value >>> 32);
        data[pos++] = (byte)(value >>> 40);
        data[pos++] = (byte)(value >>> 48);
        data[pos  ] = (byte)(value >>> 56);
    }

    //-------------------------------------------------------------------------

    public static void writeBytes( byte[] data, int pos, byte[] array )
         {
         // Copies the whole array. It throws if data has fewer than array.length bytes free after
         // pos.
         System.arraycopy( array, 0, data, pos, array.length );
    }
}
