package com.eltavan.jit;

/**
 * File to hold Global Definititions that are Platform specific
 */
public class Flags
{
    //Is this the compiler that is running on the PC?  This enables PC Specific options
    public static final boolean LOCAL_COMPILER = false;
    // TRUE->Enables code that should never be released to the public.
    //Includes code that checks the key automatically
    public static final boolean BORG_SECRET = false;
    
    // TRUE->Enables debugging mode
    public static final boolean DEBUG = true;
    
    // TRUE->Deletes all high level information from the library
    //   : This software is used for library compilation only.
    public static final boolean CONTRACTED = true;
    /**
     * All flags are compile-time constants. javac inlines them into the classes that read them and
     * drops code they guard when false, so changing one means recompiling every class that reads
     * it.
     */
    public static final boolean BOOTLOADER = true;
    
    
    // (This Var is not used anywhere in the application)
    public static final boolean RESERVED = LOCAL_COMPILER;
    
 
    // This is the default location for the debug output directory
    public static final String debugDir = "c:/ssafeworking/source/uvmJIT/debug/";
    
    // This is the default XML file to use
    public static final String defaultXML = "C:/ssafeWorking/source/uvmJIT/default.xml";
                                    
}
