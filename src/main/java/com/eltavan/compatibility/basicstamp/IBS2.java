package com.eltavan.compatibility.basicstamp;

/**
 * Interface for Basic Stamp 2 compatibility.
 */
public interface IBS2 {

  /**
   * Synchronizes on a pin.
   */
  public void synch();

  /**
   * Counts pulses on a pin.
   *
   * @param pin int
   * @param period int Milliseconds
   * @return int
   */
  public int count(int pin, int period);

  /**
   * Generates the given frequencies on a pin.
   *
   * @param pin int
   * @param duration int Milliseconds
   * @param freq1 double
   * @param freq2 double
   */
  public void freqout(int pin, int duration, double freq1, double freq2);

  /**
   * Measures a pulse on a pin.
   *
   * @param pin int
   * @param state int
   * @param units int
   * @param timeout int
   */
  public int pulseIn(int pin, int state, int units, int timeout);

  /**
   * Generates a pulse of the specified duration.
   *
   * @param pin int
   * @param duration int milliseconds
   */
  public void pulseOut(int pin, int duration);

  /**
   * Sleeps process/thread.
   *
   * @param milliseconds int
   */
  public void pause(int milliseconds);

  /**
   * PWM output on a pin.
   *
   * @param pin Pin select
   * @param duration Milliseconds for frame
   * @param cycles int
   */
  public void pwm(int pin, int duration, int cycles);

  /**
   * Retrieves serial port input.
   *
   * @param port int
   * @param mode int
   * @param baud int
   * @param inverted boolean
   * @param timeout int
   * @param label String
   * @param arg int[]
   * @param format int
   */
  public int serin(int port, int mode, int baud, boolean inverted, int timeout, String label, int[] arg, int format);

  /**
   * Sends serial port data.
   *
   * @param port int
   * @param parity int
   * @param baud int
   * @param inverted boolean
   * @param datetime byte[]
   */
  public void serout(int port, int parity, int baud, boolean inverted, byte[] datetime);

  /**
   * Determines RC time constant for a resistor connected to a pin.
   *
   * @param pin int
   * @param timeout int
   * @return int timeout
   */
  public int rctime(int pin, int timeout);
}
