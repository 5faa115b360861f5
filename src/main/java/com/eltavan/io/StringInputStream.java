package com.eltavan.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Simple imp of InputStream to wrap a String.
 * This shouldn't exist, there should a StringInputStream in java.io of CLDC
 *
 */
public class StringInputStream extends InputStream
{
	
	/**
	 * The string we are wrapping
	 *
	 */
	String myString;
	/**
	 * Were in the string we are
	 *
	 */
	int myPos;
	
	/**
	 * Constructor
	 * @param bufferMe the string that needs to be wrapped
	 */
	public StringInputStream(String bufferMe)
	{
		
		myString = bufferMe;
		
	}
	
	/* (non-Javadoc)
	 * @see java.io.InputStream#available()
	 */
	public int available()
	{

		// This is never negative, even once skip has moved past the end.
		return myPos < myString.length() ? myString.length() - myPos : 0;
		
	}
	
	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	public int read() throws IOException
	{
		
		if (myPos < myString.length())
		{
			
			// Returns the char value, so results run from 0 to 65535 rather than 0 to 255.
			return myString.charAt(myPos++);
			
		}
		
		return -1;
		
	}
	
    /**
     * Repositions this stream to the start of the string.
     */
    public void reset() throws IOException
    {
    	
    	myPos = 0;
    	
    }
    
    /**
     * Advances the read position by <code>n</code> characters.
     *
     * @param      n   the number of characters to be skipped.
     * @return     the new read position.
     */
    public int skip(int n)
    {
    	
    	// Not clamped: n can move the position past the end, or backwards if negative. This
    	// overloads skip(long) rather than overriding it.
    	myPos += n;
    	
    	return myPos;
    	
    }
	
}
