/*
 * Declares sinks for console output, web responses as text or int arrays, and a timed tone.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBExec {
    public void writeSystemOut(String line);
    public void writeStdOut(String mgs);
    public void writeWebResponse(int[] signedChars);
    public void writeWebResponse(String resp);
    public void playTone(int millis);
}
