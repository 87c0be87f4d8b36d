package com.fenreren.util.source;

/**
 * Class containing infos about the source code
 */
public class SourceRange {
	/** Filename*/
	public String filename;
	/** Code text*/
	public char[] text;
	/** index of starting char in the text */
	public int    start;
	/** index of stoping char in the text */
	public int    stop;

	/**
	 * SourceRange constructor
	 * @param filename 
	 */
	public SourceRange( String filename ) {
		this.filename = filename;
	}

	/**
	 * Copy SourceRange constructor
	 * @param f SourceRange to be copied
	 */
	public SourceRange( SourceRange f ){
		// Copies references, so the new range shares the same text array.
		this( f.filename, f.text, f.start, f.stop );
	}

	/**
	 * SourceRange constructor 
	 * @param filename 
	 * @param text Code text
	 * @param start index of starting char in the text
	 * @param stop index of stopping char in the text
	 */
	public SourceRange(String filename, char[] text, int start, int stop) {
		this(filename);
		this.text = text;
		this.start = start;
		this.stop = stop;
	}

	/**
	 * Test if the current SourceRange has code text.
	 * @return the result.
	 */
	public boolean hasTextInfos(){
		return  ( text != null );
	}

	/**
	 * To string.
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		// The text part is left out when there is no text; it throws if start and stop are out of
		// range.
		return  "file:" 
		+ filename 
		+ " start:"
		+ start 
		+ " stop:"
		+ stop
		+ (hasTextInfos() ? "\n" + new String( text, start, stop - start ) : "");
	}
}
