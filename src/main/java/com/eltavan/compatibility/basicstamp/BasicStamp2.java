/*
 * Runs a program written as an execute() body, with VAR handles standing for RAM words and bytes,
 * bits and bytes inside them, and I/O pins reached through the pinsIO table and PinIO or PortIO.
 * Jumps are emulated by restarting execute(): GOTO and GOSUB store the target in matchLabel, and
 * while it is set many statements do nothing and reads return 0 until Label() meets the same name
 * and clears it. GOTO and RETURN throw InterruptExecution, caught by run(), which restarts
 * execute(), or by the GOSUB loop, which returns to its call site once RETURN has lowered
 * stackDepth.
 */
package com.eltavan.compatibility.basicstamp;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.Time;
import com.eltavan.io.PinIO;
import com.eltavan.io.PortIO;

public abstract class BasicStamp2 {

  /**
   * Storage kinds a VAR can name; the word kind is 0, so a VAR made with the one-argument
   * constructor, as getVar does, reads and writes ramWord.
   */
  private static final int VARTYPE_DATA_WORD = 0x00;
  private static final int VARTYPE_DATA_BYTE = 0x01;
  private static final int VARTYPE_DIRECTION_PIN = 0x02;
  private static final int VARTYPE_DIRECTION_LOWBYTE = 0x03;
  private static final int VARTYPE_DIRECTION_HIGHBYTE = 0x04;
  private static final int VARTYPE_OUTPUT_PIN = 0x05;
  private static final int VARTYPE_OUTPUT_LOWBYTE = 0x06;
  private static final int VARTYPE_OUTPUT_HIGHBYTE = 0x07;
  private static final int VARTYPE_INPUT_PIN = 0x08;
  private static final int VARTYPE_INPUT_LOWBYTE = 0x09;
  private static final int VARTYPE_INPUT_HIGHBYTE = 0x0A;
  private static final int VARTYPE_BIT = 0x0B;
  private static final int VARTYPE_WORD_BYTE = 0x0C;

  /**
   * Indexed by pin number 0 to 15; each entry is the code PinIO takes directly or splits with
   * decodePin and decodePort.
   */
  private byte[] pinsIO = {0x10, 0x18, 0x19, 0x1A, 0x1B, 0x1C, 0x1D, 0x1E,
                           0x1F, 0x11, 0x12, 0x13, 0x14, 0x15, 0x02, 0x01};

  private static final int B1 = 1;
  private static final int B2 = 2;
  private static final int B3 = 3;
  private static final int W1 = 1;
  private static final int W2 = 2;
  private static final int W3 = 3;

  /**
   * Backing store for Word() and Byte() variables, 32 slots each; words are kept as full ints with
   * no 16-bit masking.
   */
  private int[] ramWord = new int[32];
  private byte[] ramByte = new byte[32];

  /**
   * Next free slot for Word() and Byte(); each call takes a new index and none is given back, so a
   * 33rd allocation of one kind throws ArrayIndexOutOfBoundsException when first used.
   */
  private int wordAllocator;
  private int byteAllocator = 0;

  /**
   * Label being sought after a GOTO or GOSUB; null means normal execution, non-null means
   * statements are skipped until Label() clears it.
   */
  private String matchLabel;
  /**
   * Nesting count of GOSUB calls; GOSUB raises it, RETURN lowers it, and a GOSUB loop ends when it
   * differs from the value seen on entry.
   */
  private int stackDepth;
  private byte highPort;
  private byte lowPort;

  Time time;

  public abstract void execute();

  public BasicStamp2() {
    wordAllocator = 0;
    time = PeripheralFactoryImpl.factory.createTime();

  }

  /**
   * Handle to one storage location: varType picks RAM, a pin group or a slice of superVar, and
   * varIndex is the RAM slot, the pin number or the bit shift depending on that type.
   */
  protected class VAR {
    int varIndex;
    int varType;
    VAR superVar;

    VAR(int index) {
      varIndex = index;
    }

    VAR(int index, int varType) {
      varIndex = index;
      this.varType = varType;
    }

    VAR(int index, int varType, VAR supervar) {
      varIndex = index;
      this.varType = varType;
      this.superVar = supervar;
    }


    public void setHighByte() {
    }


    /**
     * Derived views keep no storage and go through the parent on every read and write, e.g.
     * w.Bit(3) reads bit 3 of w's current value.
     */
    public VAR Bit(int bit) {
      return new VAR(bit, VARTYPE_BIT, this);
    }

    /**
     * For byte views varIndex holds the shift: 8 for the high byte, 0 for the low byte.
     */
    public VAR highbyte() {
      return new VAR(8, VARTYPE_WORD_BYTE, this);
    }

    public VAR lowbyte() {
      return new VAR(0, VARTYPE_WORD_BYTE, this);
    }

    public boolean To(int value) {
      return ToStep(value, 1);
    }

    /**
     * Loop test: returns whether the value is below the limit, then adds step, so a variable
     * starting at 0 with To(3) yields true for 0, 1 and 2 and false at 3, leaving it at 4; while a
     * label is sought it returns false and changes nothing.
     */
    public boolean ToStep(int value, int step) {
      if (matchLabel == null) {
        boolean result = this.getValue() < value;
        this.add(step);
        return result;
      } else {
        return false;
      }
    }

    /**
     * Only RAM bytes and words change, other kinds are ignored; a byte wraps at 8 bits, e.g. 3 - 5
     * stores 254.
     */
    public void sub(int value) {
      int store;
      switch (varType) {
        case VARTYPE_DATA_BYTE:
          store = ramByte[varIndex] & 0xFF;
          ramByte[varIndex] = (byte) (store - value);
          break;
        case VARTYPE_DATA_WORD:
          ramWord[varIndex] -= value;
      }
    }

    /**
     * Same rules as sub: 250 + 10 wraps to 4 in a byte, while a word simply grows in its int slot.
     */
    public void add(int value) {
      int store;
      switch (varType) {
        case VARTYPE_DATA_BYTE:
          store = ramByte[varIndex] & 0xFF;
          ramByte[varIndex] = (byte) (store + value);
          break;
        case VARTYPE_DATA_WORD:
          ramWord[varIndex] += value;
      }
    }

    /**
     * Reads see 0 while a label is sought.
     */
    public int getValue() {

      if (matchLabel != null) {
        return 0;
      }

      int value = 0;

      // Bit and byte views read the parent first and then extract their part.
      if (superVar != null) {
        value = superVar.getValue();
        switch (varType) {
          case VARTYPE_BIT:
            if ( (value & (1 << varIndex)) == 0) {
              return 0;
            } else {
              return 1;
            }
          case VARTYPE_WORD_BYTE:
            return (value >> varIndex) & 0xFF;
        }
      } else {

        switch (varType) {
          case VARTYPE_DATA_BYTE:
            return (int) ramByte[varIndex] & 0xFF;

          case VARTYPE_DATA_WORD:
            return (int) ramWord[varIndex];

          case VARTYPE_INPUT_PIN:
          case VARTYPE_OUTPUT_PIN:
            // Output pins are read back through the same input-level query as input pins.
            if (PinIO.isInputPinHigh(pinsIO[varIndex])) {
              return 1;
            } else {
              return 0;
            }

          // Each high pin adds 0x80 before the next right shift, so after eight rounds pin 0 lands
          // in bit 0 and pin 7 in bit 7; only pin 0 high gives 0x80 shifted seven times, 0x01.
          case VARTYPE_INPUT_LOWBYTE:
          case VARTYPE_OUTPUT_LOWBYTE:
            for (int i = 0; i < 8; i++) {
              value = value >> 1;
              if (PinIO.isInputPinHigh(pinsIO[i])) {
                value += 0x80;
              }
            }
            return value;

          case VARTYPE_INPUT_HIGHBYTE:
          case VARTYPE_OUTPUT_HIGHBYTE:
            for (int i = 8; i < 16; i++) {
              value = value >> 1;
              if (PinIO.isInputPinHigh(pinsIO[i])) {
                value += 0x80;
              }
            }
            return value;
        }

      }
      // Direction kinds read as 0.
      return 0;
    }

    /**
     * Ignored while a label is sought; views rewrite their bits in the parent's value and store it
     * back through the parent's let.
     */
    public void let(int value) {
      if (matchLabel != null) {
        return;
      }

      if (superVar != null) {
        int superValue = superVar.getValue();
        int mask = 0x01 << varIndex;
        switch (varType) {
          case VARTYPE_WORD_BYTE:
            // Clears the 8 bits at the shift and ORs in the new byte, e.g. a parent of 0x1234
            // given highbyte().let(0xAB) becomes 0xAB34.
            superValue = (superValue & ~(0xFF << varIndex)) | ((value & 0xFF) << varIndex);
            superVar.let(superValue);
            break;
          case VARTYPE_BIT:
            // Sets the bit, then the XOR clears it again when the new value is 0; any nonzero
            // value counts as 1.
            superValue = superValue | mask;
            if (value == 0) {
              superValue = superValue ^ mask;
            }
            superVar.let(superValue);
        }

      } else {
        switch (varType) {
          case VARTYPE_DATA_WORD:
            ramWord[varIndex] = value;
            break;
          case VARTYPE_DATA_BYTE:
            ramByte[varIndex] = (byte) value;
            break;
          case VARTYPE_DIRECTION_PIN:
            if (value == 0) {
              PinIO.setPinAsInput(pinsIO[varIndex]);
            } else {
              PinIO.setPinAsOutput(pinsIO[varIndex]);
            }
            break;
          // Bit 0 of value sets the lowest pin of the group, pin 0 or pin 8: 1 makes it an output,
          // 0 an input.
          case VARTYPE_DIRECTION_LOWBYTE:
          case VARTYPE_DIRECTION_HIGHBYTE:
            int firstPin = varType == VARTYPE_DIRECTION_HIGHBYTE ? 8 : 0;
            for (int i = firstPin; i < firstPin + 8; i++) {
              if ( (value & 0x01) == 0) {
                PinIO.setPinAsInput(pinsIO[i]);
              } else {
                PinIO.setPinAsOutput(pinsIO[i]);
              }
              value = value >> 1;
            }
            break;

          // Any nonzero value drives the pin high; input kinds have no case here, so assigning to
          // them does nothing.
          case VARTYPE_OUTPUT_PIN:
            if (value == 0) {
              PinIO.setOutputPinLow(pinsIO[varIndex]);
            } else {
              PinIO.setOutputPinHigh(pinsIO[varIndex]);
            }
            break;

          // Bit 0 of value drives the group's first pin, bit 7 its last; bits above 7 are dropped.
          case VARTYPE_OUTPUT_LOWBYTE:
            for (int i = 0; i < 8; i++) {
              PinIO.setOutputPin(pinsIO[i], (value & 0x01) == 1);
              value = value >> 1;
            }
            break;

          case VARTYPE_OUTPUT_HIGHBYTE:
            for (int i = 8; i < 16; i++) {
              PinIO.setOutputPin(pinsIO[i], (value & 0x01) == 1);
              value = value >> 1;
            }
            break;
        }
      }
    }

  }

  /**
   * Multiplies two words together and returns the middle bits of the product (shifted right by 8).
   * The lower bits are discarded - NO ROUNDING!
   * The value 0x80 is treated as .5 and the value 0xFF is 0.9961
   *
   * @param left The left operand
   * @param right The right operand
   * @return The result of the multiplication
   */
  public int MultipyMiddle(int left, int right) {
    // Masking makes negative ints count as unsigned 16-bit words; 0x0180 (1.5) times 0x0200 (2.0)
    // is 0x30000, shifted to 0x300 (3.0); the result is not masked, so it can exceed 16 bits.
    long aLong = left & 0xFFFF;
    long bLong = right & 0xFFFF;
    int result = (int)( (aLong * bLong) >> 8);
    return result;
  }

  /**
   * Multiplies two words together and makes the upper word available.
   * The lower word is completely ignored and discarded - NO ROUNDING!
   * The value 0x8000 is treated as .5 and the value 0xFFFF is 0.9999847412109375
   *
   * @param left The left operand
   * @param right The right operand
   * @return The result of the multiplication
   */
  public int MultipyHigh(int left, int right) {
    // 0x8000 (0.5) times 0x4000 (0.25) is 0x20000000, shifted by 16 to 0x2000 (0.125).
    long aLong = left & 0xFFFF;
    long bLong = right & 0xFFFF;
    int result = (int)( (aLong * bLong) >> 16);
    return result;
  }

  protected VAR getVar(int index) {
    return new VAR(index);
  }

  /**
   * Each call takes the next RAM word, so calling it on every pass through execute() would use up
   * a new slot each time.
   */
  protected VAR Word() {
    return new VAR(wordAllocator++, VARTYPE_DATA_WORD);
  }

  protected VAR Byte() {
    return new VAR(byteAllocator++, VARTYPE_DATA_BYTE);
  }


  /**
   * Pin views take the pin number and look up pinsIO when used; group views use index 0 and get
   * pins 0 to 7 or 8 to 15 from their type.
   */
  protected VAR Dir(int pin) {
    return new VAR(pin, VARTYPE_DIRECTION_PIN);
  }

  protected VAR DirL() {
    return new VAR(0, VARTYPE_DIRECTION_LOWBYTE);
  }

  protected VAR DirH() {
    return new VAR(0, VARTYPE_DIRECTION_HIGHBYTE);
  }

  protected VAR Out(int pin) {
    return new VAR(pin, VARTYPE_OUTPUT_PIN);
  }

  protected VAR OutL() {
    return new VAR(0, VARTYPE_OUTPUT_LOWBYTE);
  }

  protected VAR OutH() {
    return new VAR(0, VARTYPE_OUTPUT_HIGHBYTE);
  }

  protected VAR In(int pin) {
    return new VAR(pin, VARTYPE_INPUT_PIN);
  }

  protected VAR InL() {
    return new VAR(0, VARTYPE_INPUT_LOWBYTE);
  }

  protected VAR InH() {
    return new VAR(0, VARTYPE_INPUT_HIGHBYTE);
  }

  /**
   * Never returns: any exception out of execute(), including the InterruptExecution from GOTO,
   * restarts execute() from the top, where a pending label makes it skip ahead.
   */
  public void run() {
    while (true) {
      try {
        execute();
      } catch (Exception e) {
        // Ignore and keep executing
      }
    }
  }

  /**
   * True only while a label is sought and param equals value, so the block holding that value can
   * be entered to find a label; in normal execution it is false.
   */
  public boolean To(int param, int value) {
    if (matchLabel != null) {
      if (param == value) {
        return true;
      } else {
        return false;
      }
    }
    return false;
  }

  /**
   * True only while a label is sought, so the guarded block is entered during a skip to reach
   * labels inside it; Else() applies the same test.
   */
  public boolean Let() {
    if (matchLabel != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Passes the condition through only in normal execution; during a skip it is false, so the loop
   * or branch is not entered; When() works the same way.
   */
  public boolean While(boolean evaluation) {
    if (matchLabel == null) {
      if (evaluation) {
        return true;
      } else {
        return false;
      }
    }
    return false;
  }

  public boolean When(boolean evaluation) {
    if (matchLabel == null) {
      if (evaluation) {
        return true;
      } else {
        return false;
      }
    }
    return false;
  }

  public boolean Else() {
    if (matchLabel != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Ends a skip when the sought name matches; in normal execution, or for another name, it does
   * nothing.
   */
  public void Label(String label) {
    if (matchLabel != null && label.equals(matchLabel)) {
      matchLabel = null;
    }
    return;
  }

  public void HIGH(int pin) {
    if (matchLabel != null) {
      return;
    }
    // pin must be 0 to 15, the size of pinsIO.
    PinIO.setPinHigh(pinsIO[pin]);

  }

  public void LOW(int pin) {
    if (matchLabel != null) {
      return;
    }
    PinIO.setPinLow(pinsIO[pin]);


  }

  /**
   * Returns one plus the position of the highest set bit among the low 16 bits, or 0 if none is
   * set, e.g. NCD(0x0100) is 9 and NCD(1) is 1.
   */
  public int NCD(int value) {
    int ncd = 0;
    for (int i = 0; i < 16; i++) {
      if ( (value & 0x0001) == 1) {
        ncd = i + 1;
      }
      value = value >> 1;
    }
    return ncd;
  }

  /**
   * Sleeps period milliseconds; an interrupt just ends the pause early.
   */
  public void PAUSE(int period) {
    if (matchLabel != null) {
      return;
    }
    try {
      Thread.sleep(period);
    } catch (Exception e) {

    }
  }

  public void TOGGLE(int pin) {
    if (matchLabel != null) {
      return;
    }
    // PortIO works on decoded pin and port numbers, unlike PinIO, which takes the pinsIO code.
    PortIO.togglePin(PinIO.decodePin(pinsIO[pin]), PinIO.decodePort(pinsIO[pin]));

  }

  /**
   * Makes the pin an input and measures how long it stays in the given state, 1 meaning high and
   * anything else low, storing the elapsed count from time.currentTimeMicros() in variable.
   */
  public void RCTIME(int pin, int state, VAR variable) {
    if (matchLabel != null) {
      return;
    }

    int portId = PinIO.decodePort(pinsIO[pin]);
    pin = PinIO.decodePin(pinsIO[pin]);
    long t = time.currentTimeMicros();
    PortIO.setPinAsInput(pin, portId);
    if (state == 1) {
      // Busy-wait, capped at 65535 ticks of that clock.
      while (PortIO.isInputPinHigh(pin, portId) && time.currentTimeMicros() - t <= 65535) {}
    } else {
      while (PortIO.isInputPinLow(pin, portId) && time.currentTimeMicros() - t <= 65535) {}
    }
    t = time.currentTimeMicros() - t;
    // A wait that passed the cap stores 0; a pin that changes after 1200 ticks stores 1200.
    if (t > 65535) {
      t = 0;
    }
    variable.let( (int) t);

  }

  /**
   * Runs execute() again, nested inside the current pass, with the label sought; a pass ending in
   * InterruptExecution, or finishing without RETURN, starts another pass, and the loop ends once
   * RETURN has changed stackDepth, so control resumes after the GOSUB in the outer pass.
   */
  public void GOSUB(String label) {
    if (matchLabel != null) return;
    matchLabel = label;
    stackDepth++;
    int i = stackDepth;
    while (i == stackDepth) {
      try {
        execute();
      } catch (InterruptExecution iex) {
        // Do Nothing!
      }
    }
    // Make sure thread gives up execution.
    try {
      Thread.sleep(0);
    } catch (Exception e){
    }
  }

  /**
   * Decode
   *
   * @param val int
   * @return int
   */
  public int DCD(int val) {
    // Returns a word with only bit val set, e.g. DCD(3) is 8; Java uses only the low 5 bits of the
    // shift, so DCD(33) is 2.
    return (1 << (val & 0xFF));
  }

  /**
   * Lowers stackDepth and unwinds the inner pass; the matching GOSUB loop sees the changed depth
   * and returns.
   */
  public void RETURN() {
    if (matchLabel != null) return;
    stackDepth--;
    throw new InterruptExecution();
  }

  /**
   * Stores the target and unwinds execute(); whichever catches it, run() or a GOSUB loop, starts a
   * fresh pass that skips to the label.
   */
  public void GOTO(String label) {
    if (matchLabel != null) return;
    matchLabel = label;
    throw new InterruptExecution();
  }

}
