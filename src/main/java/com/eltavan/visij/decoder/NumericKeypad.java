/*
 * Scans a 4x4 key matrix wired to eight port pins and reports key changes to a key listener and a
 * character pipe. The constructor drives the four column pins low, makes the four row pins inputs,
 * and packs their pin numbers one byte each into two long maps. Nothing is scanned until mapPipes
 * has set at least one output. After that, each service call scans the matrix and acts only when
 * the key differs from the last one seen.
 */
package com.eltavan.visij.decoder;

import com.eltavan.apt.KeyEvent;
import com.eltavan.apt.KeyListener;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.CharDataPipe;

public class NumericKeypad extends VisijElement
{
	KeyListener myKeyListener;
	CharDataPipe myDataPipe;

	String myKeyMask;
	long myColsMap, myRowsMap;

	char myCurrentKey;

	public NumericKeypad()
	{
		super();
	}

	public NumericKeypad(String initPinMap, String keyMaskFormat)
	{
		super();

		myKeyMask= keyMaskFormat;

		//setup the pins, set the columns as outputs, rows as inputs.
		for(int i=0; i<8; i++)
		{
			// Pin numbers come from the first eight characters of initPinMap: characters 0-3 are
			// columns and 4-7 are rows, so a string shorter than eight throws.
			byte currentPin= (byte)initPinMap.charAt(i);
			if(i<4)
			{
				PinIO.setPinLow(currentPin);
				// Each new pin is OR-ed into the lowest byte after a left shift, so the first
				// listed pin ends up highest. The scan reads the lowest byte first, so the last
				// listed column is tried as col 3.
				myColsMap= myColsMap<<8 | currentPin;			
			}
			else
			{
				PinIO.setPinAsInput(currentPin);
				myRowsMap= myRowsMap<<8 | currentPin;			
			}
		}
	}

	public void mapPipes(Object[] mappedPipes)
	{
		myKeyListener= (KeyListener)mappedPipes[0];
		myDataPipe= (CharDataPipe)mappedPipes[1];
	}
	
	private char getCurrentKey()
	{
		long currentMatrixCol= myColsMap;
		// Only one column is driven high at a time. It is set low again before any return, so
		// every scan starts and ends with all columns low.
		for(int col=3; col>=0; col--)
		{
			PinIO.setPinHigh((byte)(currentMatrixCol&0xff));
			long currentMatrixRow= myRowsMap;
			for(int row=3; row>=0; row--)
			{
				if(PinIO.isPinHigh((byte)(currentMatrixRow&0xff)))
				{
					PinIO.setPinLow((byte)(currentMatrixCol&0xff));
					// The keymask is 16 characters in row-major order. For example, row 1 and col
					// 2 give index 4*1+2 = 6, which is '6' in the default mask "123F456E789DA0BC".
					return myKeyMask.charAt(4*row+col);
				}
				currentMatrixRow= currentMatrixRow>>8;//step to the next row
			}
			PinIO.setPinLow((byte)(currentMatrixCol&0xff));
			currentMatrixCol= currentMatrixCol>>8;//step to the next column
		}
		// A result of 0 means no key is down. It equals the initial myCurrentKey, so nothing is
		// sent until the first press.
		return 0;
	}

	public boolean service()
	{
		if((myKeyListener!= null) || (myDataPipe!= null))
		{
			char key= getCurrentKey();
			if(key!= myCurrentKey)
			{
				// Only presses go to the data pipe, while the listener also gets releases. Moving
				// straight from one key to another gives a second keyPressed with no keyReleased
				// between them.
				if((key!= 0) && (myDataPipe!= null))
				{
					myDataPipe.pipeChar(new VisijEvent(this), key);
				}
				if(myKeyListener!= null)
				{
					if(key== 0)
					{
						myKeyListener.keyReleased(new KeyEvent(key));
					}
					else
					{
						myKeyListener.keyPressed(new KeyEvent(key));
					}
				}
				myCurrentKey= key;
			}
		}

		return true;
	}

        public String getConfigXML()
        {
           XMLDocHelper config= new XMLDocHelper();

           String[] myObjectList= new String[] {"com.eltavan.apt.KeyListener","com.eltavan.visij.pipe.CharDataPipe"};
           String[] params= new String[]{
              (new TextBoxParam("Keymask", "123F456E789DA0BC", "Keymask of keypad (string) ")).toXML(),
              (new PortPinMapParam("KeyPad Port", "R0R1R2R3R4R5R6R7", "8 Bit port")).toXML()
           };

           config.addParameter(new VisijDefinition(true,null,myObjectList,params,"visij-KEYPAD"));
           return config.toXML();
        }
}
