/*
 * Implements the block cipher interface and reports the algorithm name AES; init and reset have
 * empty bodies.
 */
package org.bouncycastle.crypto.engines;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;

public class AESEngine implements BlockCipher {
    public void init(boolean forEncryption, CipherParameters param){}
    public String getAlgorithmName(){ return "AES";}
    public int getBlockSize(){ return -1; }
    /**
     * Writes nothing into result and returns -1 for any input.
     */
    public int processBlock(byte[] input, int start, byte[] result, int index){ return -1; }
    public void reset(){}

}
