/*
 * Runs register-style calls inherited from Native, restarting the sequence whenever a
 * BranchException is thrown.
 */
package com.eltavan.jni;

public class NativeExample extends Native

{




public int add16(int a,int b) 
{
	// A caught BranchException ends this pass, so the body reruns from its first call.
	while(true){
		try {
			Label("Loop");
			INCF(REG1,F);	

			DECFSZ(REG0,F);
			GOTO("Loop");
			return (RETURN_INT(REG1, REG1));
		}
		catch (BranchException e){
			
		}

		
	}

	
	


	
	
	
	
}
}
