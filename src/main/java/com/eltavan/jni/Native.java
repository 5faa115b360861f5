/*
 * Emulates small register-level instructions in Java over an int array indexed by register number.
 * A skip-next-instruction flag and a pending branch label steer control: each instruction first
 * calls skipMe and does nothing while either is set. GOTO records a label and throws
 * BranchException, and the caller re-runs its body from the top, so every instruction is skipped
 * until Label meets the recorded target.
 */
package com.eltavan.jni;

/**
 *This is a native library that is automatically included
 *
 */
public class Native 
{
    protected static final int SFR_ARRAY_OBJECT = 0x20;
    protected static final int SFR_ARRAY_INDEX = 0x21;
    protected static final int SFR_ARRAY_LENGTH = 0x22;
    protected static final int SFR_ARRAY_BYTE_VALUE = 0x23;

    protected static final int SFR_PORTA = 0x05;
    protected static final int SFR_PORTB = 0x06;
    protected static final int SFR_PORTC = 0x07;
    protected static final int SFR_PORTD = 0x08;
    protected static final int SFR_PORTE = 0x09;

    protected static final int SFR_TRISA = 0x85;
    protected static final int SFR_TRISB = 0x86;
    protected static final int SFR_TRISC = 0x87;
    protected static final int SFR_TRISD = 0x88;
    protected static final int SFR_TRISE = 0x89;
    
    protected static final int WREG= 137;
    protected static final int REG0=50;
    protected static final int REG1=137;
    protected static final int REG2=137;
    protected static final int REG3=137;
    protected static final int REG4=137;
    protected static final int REG5=137;
    protected static final int REG6=137;
    protected static final int REG7=137;
    protected static final int REG8=137;
    protected static final int REG9=137;
    protected static final int REG10=137;
    protected static final int REG11=137;
    protected static final int REG12=137;
    protected static final int REG13=137;
    protected static final int REG14=137;
    protected static final int REG15=137;
    
    
    
    protected static final int F=0x1;
    protected static final int W=0x0;
    
    
    /**
     * Holds WREG + 1 = 138 entries (indices 0 to 137), so any register number used must be at most
     * 137.
     */
    private int[] ram = new int[WREG + 1];
    
    boolean skip;
    String targetLabel;
    
    
    protected void MOVF(int value,int dest){
    	if (skipMe()) return;
    	int regVal=ram[value];
    	if (dest==W) ram[WREG]=ram[value];
    	
    }
    protected void DECFSZ(int value,int dest){
    	if (skipMe()) return;
    }
    
    protected void INCF(int register,int dest) {
    	if (skipMe()) return;
    	if ((skip==false)&&(targetLabel==null)) {
	    	int regVal=ram[register];
	    	if (dest==W) {
	    		// Values wrap to 8 bits; for example 255 + 1 becomes 0.
	    		ram[WREG]=(regVal+1)&0xFF;
	    		
	    	} else {
	    		ram[register]=(regVal+1)&0xFF;
	    	}
 
    	}
    	
    	
    }
    
    

    
    private boolean isBitSet (int reg, int bit) {
    	int regval=ram[reg];
    	// For example, bit 3 of 0x08 gives 0x08 & 0x08 != 0, so true.
    	if ((1<<bit & regval) !=0) 
    		return true;
    	else
    		return false;
    	
    	
    }
    
    /**
     * Clears skip whenever it returns true, so a skip consumes exactly one instruction, while a
     * pending label keeps suppressing instructions until Label clears it.
     */
    private boolean skipMe() {
    	if (skip|targetLabel!=null) {
    		skip=false;
    		return true;
    	}
    	return false;
    	
    }
    
    public void BTFSS (int reg, int bit){
    	if(skipMe()) return;
    	// A set bit makes the next instruction do nothing.
    	if (isBitSet(reg,bit)) {
    		skip=true;
    		
    	}
    		
    }
    protected int RETURN_INT ( int lsbReg, int msbReg ) {
    	// For example, 0x12 in the high register and 0x34 in the low gives 0x1234, relying on both
    	// holding 0 to 255.
    	return ((ram[msbReg]*256)|ram[lsbReg]);
    }
    
    protected void Label (String label) {
    	// Labels are compared by reference, so the GOTO target and the label must be the same
    	// String instance, as equal literals are.
    	if ((targetLabel!=null)&&(targetLabel==label)){
    		
    		targetLabel=null;
    	}
    }
    protected void GOTO (String target) throws BranchException {
    	if (skipMe()) 
    		return;
    	targetLabel=target;
    	// The caller must catch this and run its body again from the top for the branch to take
    	// effect.
    	throw new BranchException();
    	
    }
    
    
}
