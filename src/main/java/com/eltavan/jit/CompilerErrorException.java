/*
 * Holds a compiler error as a message and a numeric id, and toString turns the id into a readable
 * report. The static currentClass and currentMethod fields are shared by every instance and read
 * only by the too-many-variables report, so they should name the method being compiled before that
 * report is printed.
 */
package com.eltavan.jit;

public class CompilerErrorException extends RuntimeException
{
    
    /**
     * The current method being compiled when the error occured
     */
    public static String currentMethod = null;
    public static String currentClass = null;
    
    String myError;
    int myErrorId;
    
    public static final int ERROR_SCANNING_CLASS = 1;
    public static final int ERROR_CLASS_FORMAT = 2;
    public static final int ERROR_CLASS_MISSING = 3;
    public static final int ERROR_METHOD_MISSING = 4;
    public static final int ERROR_TOO_MANY_VARIABLES = 5;
    public static final int ERROR_MISSING_IMPLEMENTATION = 6;
    public static final int ERROR_DEBUG_INFORMATION_MISSING = 7;
    
    
    
    
    
    
    public CompilerErrorException(String errorMessage, int errorId)
    {
        myError = errorMessage;
        myErrorId = errorId; 
    }
    
    public String toString()
    {
        // Ids 2, 3 and 4 share one class-format text; for example id 3 with message "Foo" gives
        // "ERROR #3 : Error Class Format. [ Foo] " followed by the two advice lines.
        switch (myErrorId){
        
        case ERROR_CLASS_FORMAT:
        case ERROR_CLASS_MISSING:
        case ERROR_METHOD_MISSING:
            return "ERROR #" + myErrorId + " : Error Class Format. [ " + myError + "] " + 
            "\r\n--This error is commonly associated with incompatible class files. " + 
            "\r\n--Class files should be compiled to target the 1.3 or earlier JVM and should" + 
            " have debugging information available by using the -g compiler setting";
            
            
        case ERROR_SCANNING_CLASS:
                return "ERROR #" + myErrorId + " : Error Scanning Class  [ " + myError + "] " + 
                "\r\n--This error is commonly associated with incompatible class filed. " + 
                "\r\n--Class files should be compiled to target the 1.3 or earlier JVM and should" +
                " have debugging information available by using the -g compiler setting";
        
        case ERROR_TOO_MANY_VARIABLES:
                
            // This case ignores the instance message and reports the static class and method names
            // instead.
            return "ERROR #" + myErrorId + " : Error Too many variables. [ " + currentClass + "." + currentMethod + "] "
            + "\r\n--This error occurs when too many local variables are used in a method.";
        
        case ERROR_MISSING_IMPLEMENTATION:
            return "ERROR #" + myErrorId + " : Missing implementation . [ " + myError + " ]";
        // The debug-information id reuses the missing-implementation wording.
        case ERROR_DEBUG_INFORMATION_MISSING:
            return "ERROR #" + myErrorId + " : Missing implementation . [ " + myError + " ]";
        }
        
        // Any id outside 1 to 7 reaches this line.
        return "-1 UNKNOWN ERROR";
    }
}
