package com.fenreren.generator;

/**
 * Convenience class for generating data with different endianess.
 */
public class EndianByteAccess {

  // returns an int by reading four bytes in the byte array
  public static int getInt(byte[] buffer, int pos, boolean is_big_endian) {
    int val;

    // The most significant byte needs no mask because the shift by 24 pushes its sign extension
    // out; the lower bytes are masked to stop their sign bits spilling upward.
    if (is_big_endian)
      val = (
    		(buffer[pos    ] << 24) |
		 (((buffer[pos + 1] << 16)) & 0x00FF0000) |
	   ((( buffer[pos + 2] <<  8 )) & 0x0000FF00) |
	   ( buffer[pos + 3]   & 0xFF)
    		);
    else
    	val = (
    		(buffer[pos + 3] << 24) |
		 (((buffer[pos + 2] << 16)) & 0x00FF0000) |
	   ((( buffer[pos + 1] <<  8 )) & 0x0000FF00) |
	   ( buffer[pos]   & 0xFF)
    		);
    return val;
}

	  // writes an int into four bytes of the byte array
	  public static void setInt(byte[] buffer, int val, int pos, boolean is_big_endian) {

    // Writes four bytes from pos; a true flag puts the most significant byte first.
    if (is_big_endian) {
       buffer[pos    ] = (byte)(val >>> 24);
       buffer[pos + 1] = (byte)(val >>> 16);
       buffer[pos + 2] = (byte)(val >>>  8);
       buffer[pos + 3] = (byte) val;
    } else {
       buffer[pos + 3] = (byte)(val >>> 24);
       buffer[pos + 2] = (byte)(val >>> 16);
       buffer[pos + 1] = (byte)(val >>>  8);
       buffer[pos    ] = (byte) val;
    }
  }

  // returns a char by reading two bytes in the byte array
  public static char getChar(byte[] buffer, int pos, boolean is_big_endian) {
    int val;

    // Masking keeps the result 0..65535, so 0xFF 0xFF reads as char 0xFFFF.
    if (is_big_endian)
      val = ( 
    		 ((buffer[pos    ] << 8) & 0x0000FF00) |
    		   (buffer[pos + 1]    & 0x000000FF)
    		   );
    else
      val = (
    		 ((buffer[pos + 1] << 8) & 0x0000FF00) |
    		   (buffer[pos]    & 0x000000FF)
    		   );

    return (char) val;
  }

  // writes a char into two bytes of the byte array
  public static void setChar(byte[] buffer, char val, int pos, boolean is_big_endian) {

    // A true flag puts the high byte first; both orders write pos and pos+1.
    if (is_big_endian) {
       buffer[pos    ] = (byte)(val >>> 8);
       buffer[pos + 1] = (byte) val;
    } else {
       buffer[pos + 1] = (byte)(val >>> 8);
       buffer[pos]     = (byte) val;
    }
  }
}
