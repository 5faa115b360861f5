package com.eltavan.apt;

/**
 * Generator that emits cycle counts from a ring of byte buffers: a full buffer is pushed in, and a
 * drained one is popped back for refilling.
 */
public interface PulseTrainGen {
	
	public static final int TIMER1_GENERIC_IMPLEMENTATION = 0x0001;
	
	/**
	 * PULSE_LOW and PULSE_HIGH are single bits distinct from TIMER1_GENERIC_IMPLEMENTATION, so the
	 * three can be ORed into one flag word.
	 */
	public static final int PULSE_LOW  = 0x0002;
	public static final int PULSE_HIGH = 0x0004;
	
	/**
	 * Set the output frequency of this pulse train.
	 * 
	 * @param frequency
	 *            frequency to set in Hz.
	 */
	public void setFrequency(long frequency);
	
	/**
	 * Send a buffer of waveform data to the generator.
	 * 
	 * The waveform data contains the number of cycles to generate at the current
	 * frequency. Each byte in the buffer corresponds to a number of wave cycles. This
	 * value can be between 1 and 128. Note. if you would like no pulses then send 128
	 * as a value in the buffer, this is because the buffer is treated in a loop env.
	 * and posting no element in the buffer would mean immediate loop around.
	 * 
	 * @param fullPulseBuffer input buffer for the generator.
	 */
	public void pushFullBuffer(byte[] fullPulseBuffer);
	
	/**
	 * Take back a buffer that the generator has emptied.
	 * 
	 * @return an empty pulse buffer.
	 */
	public byte[] popEmptyBuffer();
	
	/**
	 * Start the generator with the following pulse buffers.
	 * 
	 * There are 2 buffers given that compose a pulse buffer group. These are required in
	 * combinations of 2 so the server has a buffer ready in the case that the current
	 * buffer empties.
	 * 
	 * @param pulseBuffers
	 *            the buffers in the pulse buffer group.
	 */
	public void start(byte[][] pulseBuffers) throws PeripheralUnavailableException;
	
	/**
	 * Stop the generator.
	 */
	public void stop();
	
	/**
	 * Set the status to EMPTY. This will cause the server to refill the buffers as soon as possible.
	 */
	public void flush();
}
