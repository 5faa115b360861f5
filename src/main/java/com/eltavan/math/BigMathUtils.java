package com.eltavan.math;

public class BigMathUtils {

	public BigMathUtils() {
		super();
	}

	public static byte[] getRandom ( byte[] b, int len) {
		b=new byte[len];
		return b;
	}
	
	public static void printArray( byte[] a) { //for debug
		String comma=",";
		System.out.println("print array --");
		for( int i=0;i<a.length; i++) {
			System.out.print(a[i]);
			System.out.print(comma);
		}
		System.out.println("");
		
	}
	
	
	/**
	 * Rotates the whole little-endian number right one bit in place. Bit 0 of a[0] wraps to the
	 * top bit, e.g. {0x01,0x00} becomes {0x00,0x80}.
	 */
	public static byte[] rotateRight( byte[] a ){ //last byte is the msb
		//extract bit zero
		int carry=0;
		int tempCarry;
		
		for (int i=a.length-1;i>=0;i--) {
			int ai=a[i]&0xff; //make octet a unisgned int;
			tempCarry=ai&0x01;
			a[i]=(byte) ((ai>>1)+(carry<<7));//MSB of every byte is a 1 or a 0
			carry=tempCarry;
		}
		if (carry>0) a[a.length-1]=(byte)((a[a.length-1]&0xff)+(carry<<7));
		return a;
		
	}
	
	public static byte[] rotateLeft( byte[] a ){
		int carry=0;
		for (int i=0;i<a.length;i++) {
			int ai= a[i]&0xff; //make octet a unsigned int
			ai=(ai<<1)+carry;
			carry=ai>>8;
			a[i]=(byte)(ai&0xff);
		}
		a[0]=(byte)((a[0]&0xff)+carry);
		return a;
	}
	
	public static void clearArray( byte a[]) {
		for (int i=0;i<a.length;i++) {
			a[i]=0x0;
		}
	}
	public static byte[] reverseOrder(byte[] a) {
		//swap starting at the ends
		int right=a.length-1;
		for (int left=0;left< right;left++,right--){
			byte temp=a[left];
			a[left]=a[right];
			a[right]=temp;
		}
		return a; //not required
	}
	
	/**
	 * Pads with zeros or truncates to len, then reverses: {1,2} with len 3 gives {0,2,1}.
	 */
	public static byte[] reorderAndResize(byte[] strip,int len) {
		//same as strip and reorder, but will resize array to len
		if (strip.length!=len) {
			byte[] reordered=new byte[len];
			for( int i=0;i<len;i++) 
				if (i<strip.length) reordered[i]=strip[i];
			strip=reordered;
		}
		return reverseOrder(strip);
	}
	
	/**
	 * Drops zero bytes at the end and reverses the rest: {5,0,7,0,0} gives {7,0,5}. With no zero
	 * at the end, the input itself is reversed.
	 */
	public static byte[] stripAndReOrder( byte[] strip) {
		int size=getSize(strip);
		if (size==strip.length) return reverseOrder(strip); //avoid buffer copy
		
		byte[] reordered=new byte[size];
		for( int i=0;i<size;i++) { //strip and reorder
			reordered[i]=strip[size-i-1];
		}
		return reordered;
	}
	
	public static int getSize( byte[] sizeOf) {
		for(int i=sizeOf.length-1; i>=0;i--) {
			if (sizeOf[i]!=0) return i+1;
		}
		return 0;
	}
	/**
	 * Shift-and-add. a and b rotate b.length*8 times, so b ends as it started. result needs at
	 * least a.length bytes.
	 */
	public static byte[] multiply( byte[] a, byte[] b, byte[] result) {
		clearArray(result);
		int andBit;
		for (int i=0;i< b.length*8;i++) {
			andBit=b[0]&0x1;
			if (andBit==1) add(a,result);
			rotateLeft(a);
			rotateRight(b); //keep b intact
			
		}
		return result;	
	}
	
	static public byte[] pow3 (byte[] value) {//output arrays are three times the input length to hold the cube
		byte[] a=new byte[value.length*3];
		byte[] b=new byte[value.length*3];
		byte[] c=new byte[value.length*3];
		
		System.arraycopy(value,0,a,0,value.length);
		System.arraycopy(value,0,b,0,value.length);	
		multiply(a,b,c);
		// a has come full circle back to value, so this forms value times value squared, e.g. 3
		// gives 9 then 27.
		multiply(a,c,b);
		return b;
	}
	
	static public byte[]pow3Mod (byte[] value, byte[] modulus ) {
		int length=value.length; //this used for tmp arrays
		byte[]a=new byte[length*3];
		byte[] b=new byte[length*3];
		byte[] c=new byte[length*3];
		
		System.arraycopy(value,0,a,0,value.length);
		System.arraycopy(value,0,b,0,value.length);	
		multiply(a,b,c);
		multiply(a,c,b);
		
		clearArray(a);
		clearArray(c);
		System.arraycopy(modulus,0,a,0,modulus.length);
		modulus(b,a,c);
		return c;	
	}
	
	public static boolean isNegative(byte[] a) { //signed array, msb last
		if (((a[a.length-1]&0xff)>>7 & 0x01)==1) 
			return true;
		else 
			return false;
	}
	
	private static boolean isNotLess(byte[] a, byte[] b) { //unsigned compare, msb last
		for (int i=Math.max(a.length,b.length)-1;i>=0;i--) {
			int ai=i<a.length ? a[i]&0xff : 0;
			int bi=i<b.length ? b[i]&0xff : 0;
			if (ai!=bi) return ai>bi;
		}
		return true;
	}
	
	/**
	 * Repeated subtraction, with b doubled while it fits; depth counts the doublings. 7 mod 3
	 * leaves 1. b is changed, and a zero b never ends the loop.
	 */
	public static byte[] modulus(byte[] a, byte[] b, byte[] result) {
		//a=a mod b, the remainder is left in both a and the result array
		int depth=1; //multiple of divisor, always kept positive!
		while (depth > 0) {
			System.arraycopy(b,0,result,0, b.length);
			result=subtract(a,result);
			if(isNotLess(a,b)) { //difference is non-negative, keep it
				System.arraycopy(result, 0, a, 0, a.length);
				if (!isNegative(b)) { //doubling would drop the top bit
					depth++;
					rotateLeft(b);
				}
			}else {
				depth--;
				rotateRight(b);
			}
		}
		System.arraycopy(a,0,result,0,a.length);//normal case
		return result;
		
	}
	
	/**
	 * Two's complement: accumulator becomes a - accumulator. For 5 - 3, ~3 + 1 = 0xFD, and adding
	 * 5 gives 0x02.
	 */
	public static byte[] subtract(byte[] a,byte[] accumulator) {
		comf(accumulator);
		add(a,accumulator);
		return accumulator;
	}

	public static byte[] add (byte[] a,byte[] accumulator) {		
		int c=0;
		for (int i=0;i<a.length;i++) {
			int sum=(a[i]&0xff)+(accumulator[i]&0xff)+c;
			c=sum>>8;
			accumulator[i]=(byte)(sum&0xff);
		}
		
		return accumulator;
	}

	public static byte[] comf (byte[] a) {
		int c=1;
		for (int i=0;i<a.length;i++) {
			int cf=(~a[i]&0xff)+c;
			c=cf>>8;
			a[i]=(byte)(cf&0xff);
		}
		return a;
	}
	

}
