/*
 * Turns one value, or an array for the string format, into the bytes to transmit for a serial
 * output format code. The constructor splits the packed format argument into a code in its low 5
 * bits and a digit count above them. getBytes switches on the code, builds decimal, hexadecimal or
 * binary text, pads or cuts it to the digit count with trim, and adds sign and radix marks with
 * prepend.
 */
package com.eltavan.compatibility.basicstamp;

/**
 * SerOutFormatter is utility used for allowing SEROUT to support format specifiers.
 */
class SerOutFormatter {
  public static final int FORMAT_NONE = 0x00;
  public static final int FORMAT_DEC = 0x01;
  public static final int FORMAT_SDEC = 0x02;
  public static final int FORMAT_HEX = 0x03;
  public static final int FORMAT_SHEX = 0x04;
  public static final int FORMAT_IHEX = 0x05;
  public static final int FORMAT_SIHEX = 0x06;
  public static final int FORMAT_BIN = 0x07;
  public static final int FORMAT_SBIN = 0x08;
  public static final int FORMAT_IBIN = 0x09;
  public static final int FORMAT_SIBIN = 0x0A;
  public static final int FORMAT_NUM = 0x0B;
  public static final int FORMAT_SNUM = 0x0C;
  public static final int FORMAT_WAIT = 0x0D;
  public static final int FORMAT_SKIP = 0x0E;
  public static final int FORMAT_STR = 0x0F;
  public static final int FORMAT_WAITSTR = 0x10;
  public static final int FORMAT_CR = 0x11;
  public static final int FORMAT_LF = 0x12;
  public static final int FORMAT_CRLF = 0x13;
  public static final int FORMAT_REP = 0x14;
  public static final int FORMAT_SENDSTR = 0x15;
  public static final int FORMAT_CLEAR = 0x16;

  /**
   * A digits of 0 means numbers are neither padded nor cut; for FORMAT_REP it is the repeat count
   * and for FORMAT_SENDSTR the length cap.
   */
  int format;
  int digits;
  int transmit;
  int[] transmitArray;

  /**
   * e.g. format (4 << 5) | FORMAT_DEC gives code 1 and 4 digits; only one of transmit and
   * transmitArray is set, depending on the constructor used.
   */
  public SerOutFormatter(int format, int transmit) {
    this.format = format & 0x1F;
    digits = format >> 5;
    this.transmit = transmit;
  }

  public SerOutFormatter(int format, int[] transmit) {
    this.format = format & 0x1F;
    digits = format >> 5;
    this.transmitArray = transmit;
  }

  /**
   * Fits a digit string to exactly digits bytes when digits is nonzero.
   */
  private byte[] trim(byte[] bytes) {
    if (digits == 0 || (bytes.length == digits)) {
      return bytes;
    }
    byte[] trim = new byte[digits];
    if (bytes.length > digits) {
      // Too long: keeps the rightmost digits, e.g. 12345 with 3 digits becomes 345.
      int offset = bytes.length - digits;
      for (int i = 0; i < digits; i++) {
        trim[i] = bytes[i + offset];
      }
      return trim;
    } else {
      // Too short: pads with leading '0', e.g. 42 with 4 digits becomes 0042.
      int offset = digits - bytes.length;
      for (int i = 0; i < offset; i++) {
        trim[i] = (byte) '0';
      }
      for (int i = 0; i < bytes.length; i++) {
        trim[i + offset] = bytes[i];
      }
      return trim;
    }
  }

  private byte[] prepend(byte prepend, byte[] bytes) {
    byte[] prepended = new byte[bytes.length + 1];
    System.arraycopy(bytes,0,prepended,1,bytes.length);
    prepended[0] = prepend;
    return prepended;
  }

  /**
   * Takes the low nibble, prepends its digit and shifts right by 4, so 0x2AF builds F, then AF,
   * then 2AF.
   */
  private byte[] getHex(int val) {
    String hex = "";
    int firstDigit;
    while (val > 0) {
      firstDigit = val & 0x000F;
      switch (firstDigit) {
        case 0:
          hex = "0".concat(hex);
          break;
        case 1:
          hex = "1".concat(hex);
          break;
        case 2:
          hex = "2".concat(hex);
          break;
        case 3:
          hex = "3".concat(hex);
          break;
        case 4:
          hex = "4".concat(hex);
          break;
        case 5:
          hex = "5".concat(hex);
          break;
        case 6:
          hex = "6".concat(hex);
          break;
        case 7:
          hex = "7".concat(hex);
          break;
        case 8:
          hex = "8".concat(hex);
          break;
        case 9:
          hex = "9".concat(hex);
          break;
        case 10:
          hex = "A".concat(hex);
          break;
        case 11:
          hex = "B".concat(hex);
          break;
        case 12:
          hex = "C".concat(hex);
          break;
        case 13:
          hex = "D".concat(hex);
          break;
        case 14:
          hex = "E".concat(hex);
          break;
        case 15:
          hex = "F".concat(hex);
          break;
      }
      val = val >> 4;
    }
    // Zero skips the loop and becomes a single 0.
    if (hex.length() == 0) {
      hex = "0";
    }
    return hex.getBytes();
  }

  /**
   * Same scheme one bit at a time, e.g. 5 builds 1, 01, then 101.
   */
  private byte[] getBin(int val) {
    String bin = "";
    int firstBit;
    while (val > 0) {
      firstBit = val & 0x1;
      switch (firstBit) {
        case 0:
          bin = "0".concat(bin);
          break;
        case 1:
          bin = "1".concat(bin);
          break;
      }
      val = val >> 1;
    }
    if (bin.length() == 0) {
      bin = "0";
    }
    return bin.getBytes();
  }

  /**
   * Codes without a case, such as FORMAT_WAIT or FORMAT_STR, return null.
   */
  public byte[] getBytes() {
    byte[] tx = null;
    switch (format) {
      case FORMAT_NONE:
        // Sends only the low 8 bits of transmit.
        tx = new byte[] {(byte) transmit};
        break;
      case FORMAT_DEC:
        // Unsigned formats mask to 16 bits first, so -1 prints as 65535.
        tx = trim(String.valueOf(transmit&0xFFFF).getBytes());
        break;
      case FORMAT_SDEC:
        // Signed formats read the low 16 bits as a short and trim only the magnitude, so the sign
        // does not count as a digit; 0xFFFE with 3 digits gives -002.
        short sdec = (short)transmit;
        if (sdec < 0) {
          tx = prepend((byte) '-', trim(String.valueOf(-sdec).getBytes()));
        } else {
          tx = trim(String.valueOf(sdec).getBytes());
        }
        break;
      case FORMAT_HEX:
        tx = trim(getHex(transmit & 0xFFFF));
        break;
      case FORMAT_SHEX:
        short shex = (short)transmit;
        if (shex < 0) {
          tx = prepend((byte) '-', trim(getHex(-shex)));
        } else {
          tx = trim(getHex(shex));
        }
        break;
      case FORMAT_IHEX:
        tx = prepend((byte) '$', trim(getHex(transmit & 0xFFFF)));
        break;
      case FORMAT_SIHEX:
        short sihex = (short)transmit;
        if (sihex < 0) {
          // The minus sign goes before the radix mark, e.g. -$1F.
          tx = prepend((byte) '-', prepend((byte) '$',trim(getHex(-sihex))));
        } else {
          tx = prepend((byte) '$',trim(getHex(sihex)));
        }
        break;
      case FORMAT_BIN:
        tx = trim(getBin(transmit & 0xFFFF));
        break;
      case FORMAT_SBIN:
        short sbin = (short)transmit;
        if (sbin < 0) {
          tx = prepend((byte) '-', trim(getBin(-sbin)));
        } else {
          tx = trim(getBin(sbin));
        }
        break;
      case FORMAT_IBIN:
        tx = prepend((byte) '%', trim(getBin(transmit & 0xFFFF)));
        break;
      case FORMAT_SIBIN:
        short sibin = (short)transmit;
        if (sibin < 0) {
          tx = prepend((byte) '-', prepend((byte) '%',trim(getBin(-sibin))));
        } else {
          tx = prepend((byte) '%', trim(getBin(sibin)));
        }
        break;
      case FORMAT_CR:
        tx =  new byte[]{(byte) '\r'};
        break;
      case FORMAT_LF:
        tx =  new byte[]{(byte) '\n'};
        break;
      case FORMAT_CRLF:
        tx =  new byte[]{(byte) '\r', (byte) '\n'};
        break;
      case FORMAT_REP:
        // Repeats the low byte of transmit digits times; 0 digits gives an empty array.
        tx = new byte[digits];
        for (int i=0; i < digits; i++) {
          tx[i] = (byte) transmit;
        }
        break;
      case FORMAT_SENDSTR:
        // Sends at most digits elements, each cut to its low byte; digits 0 sends nothing.
        int len = Math.min(transmitArray.length, digits);
        tx =  new byte[len];
        for (int i=0; i < len; i++) {
          tx[i] = (byte) transmitArray[i];
        }
        break;
        case FORMAT_CLEAR:
        // Literal text, encoded with the platform default charset.
        tx = "{CLEAR}".getBytes();
        break;
      default:
        break;
    }
    return tx;
  }
}
