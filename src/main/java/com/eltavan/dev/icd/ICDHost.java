package com.eltavan.dev.icd;

/**
 * 
 * This class allows for a GUI independent control of the IDE to accommodate automated
 * programming
 * Usage allows for immidiate connection, programming, compilation and running 
 * programs on a device.
 * 
 *
 */
public class ICDHost {
	
	/**
	 * The order matters: program() builds only after connect() succeeds, and each step blocks
	 * until the device session reports completion or its timeout ends.
	 */
	public static void main(String args[]){
        //load your project file here
        UVMICD icd = new UVMICD(args.length > 0 ? args[0] : "c:/uvmdk_1_0_19/", 
                args.length > 1 ? args[1] : "C:\\eclipse\\runtime-workspace\\adc\\ADCSampler.xml");
        //connect to the device
        icd.connect();
        //put the device into bootmode
        icd.bootmode();
        //program the device
        icd.program();
        //run the program
        icd.run();
	}
}
