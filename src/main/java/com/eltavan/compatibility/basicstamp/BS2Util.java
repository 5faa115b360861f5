/*
 * Prints 128-entry lookup tables of scaled cosine, sine or arctangent values, one row per index to
 * standard output, then the whole table encoded by UnicodeStrings.createUnicodeString; main builds
 * only the cosine table.
 */
package com.eltavan.compatibility.basicstamp;

import com.eltavan.dev.util.UnicodeStrings;

public class BS2Util {

  private static void createCOS() {

    char[] lookup = new char[128];

    for (int brad=0; brad < 128; brad++) {
      // Index brad spreads 128 steps over 0 to 180 degrees, scaled to ±127; brad 64 is 90 degrees
      // and rounds to 0.
      double angle = 127.0 * Math.cos((180.0*brad/128.0) * Math.PI /180.0);
      System.out.println(brad + "," + angle + "," + Math.rint(angle));
      lookup[brad]=(char)Math.rint(angle);
    }
    System.out.println(UnicodeStrings.createUnicodeString(lookup,128));
  }

  private static void createSIN() {

    char[] lookup = new char[128];

    for (int brad=0; brad < 128; brad++) {
      double angle = 127.0 * Math.sin((180.0*brad/127.0) * Math.PI /180.0);
      System.out.println(brad + "," + angle + "," + Math.rint(angle));
      lookup[brad]=(char)Math.rint(angle);
    }
    System.out.println(UnicodeStrings.createUnicodeString(lookup,128));

  }
  
  private static void createATN() {

    char[] lookup = new char[128];
    double y;

    // Tan(x) = y / x and y = sqrt(127^2-x^2)
    for (int i=0; i < 128; i++) {
      // Point with x = i on a circle of radius 127, its angle scaled so a full turn is 256; i =
      // 127 gives y = 0 and angle 0, while i = 0 divides by zero in floating point, giving
      // infinity and 64.
      y = Math.sqrt(127*127-i*i);
      double angle = Math.atan(y/i);
      System.out.println(i + "," + (int)(256*angle/Math.PI/2.0));  
      lookup[i]=(char)(Math.rint(256*angle/Math.PI/2.0));
    }
    System.out.println(UnicodeStrings.createUnicodeString(lookup,128));

  }
  
  public static void main(String[] args) {
    BS2Util.createCOS();
   
  }
}
