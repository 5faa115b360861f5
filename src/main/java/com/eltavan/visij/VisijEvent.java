package com.eltavan.visij;

import com.eltavan.debug.Debug;

import java.util.Stack;

/**
 * 
 * An event travelling between Visij elements, carrying the current frame variables and sheet info.
 * Entering and leaving a Visij macro pushes and pops the frame on an internal call stack.
 * 
 */
public class VisijEvent
{
	public VisijElement last;
	
	// Pushup/popdown Stack
	private Stack callStack = new Stack();
	
	// Frame Constants  
	public int[] frameVariables;
	
	/** The global default margin for evaluation. */
	public static final int GLOBAL_DEFAULT_LEVEL_MARGIN = 5;
	
	/** The global variable offset. */
	public static final int GLOBAL_VARIABLE_OFFSET = 100;
	
	/** The global variables. */
	public static int[] globalVariables;
	
	private RuntimeInfo sheetInfo;
	
	public int index;
	public boolean active;
	
	/**
	 * Creates an event associated with the given element
	 * 
	 * @param last The element this event is associated with.
	 * 
	 */
	public VisijEvent(VisijElement last) 
	{
		this.last = last;
	}
	
	/**
	 * Restores the Visij Sheet Info arrow to the 'parent' Visij Macro 
	 * 
	 * @return The 'this' reference  
	 * 
	 */
	public VisijEvent pop()
	{
		// Pops in the reverse order that push stored them: the frame first, then the sheet info.
		// Calling pop without a matching push finds an empty stack and throws EmptyStackException.
		frameVariables = (int[])callStack.pop();
		sheetInfo = (RuntimeInfo)callStack.pop();
		return this;
	}

	/**
	 * Saves the current sheet info and frame, then enters a new one
	 * 
	 * @param sheetInfo New current sheet info
	 * @param newFrameConstants The constants of the new frame
	 * @param variablesMap For each new frame entry, a non-zero variable reference copied from the current frame
	 * 
	 * @return The 'this' reference  
	 * 
	 */
	public VisijEvent push(RuntimeInfo sheetInfo, int[] newFrameConstants, int[] variablesMap)
	{
		// Works on a copy so the mapped values below never alter the caller's constants array.
		int[] copy = new int[newFrameConstants.length];
		if (copy.length != 0) System.arraycopy(newFrameConstants, 0, copy, 0, copy.length);
		// variablesMap must be at least as long as newFrameConstants. A zero entry keeps the
		// constant; any other entry is a variable reference.
		for (int i = copy.length; -- i >= 0;)
		{
			int variableIndex = variablesMap[i];
			if (variableIndex != 0)
			{
				// Reference encoding shared by every method here: index = -ref - 1, and indexes
				// from 100 up address globalVariables at index - 100. For example, -1 reads
				// frame[0] and -101 reads global[0].
				variableIndex = -variableIndex - 1;
				if (variableIndex >= GLOBAL_VARIABLE_OFFSET) copy[i] = globalVariables[variableIndex - GLOBAL_VARIABLE_OFFSET];
				else copy[i] = frameVariables[variableIndex];
			}
		}
		// Arguments are resolved above against the caller's frame, so the old frame is saved and
		// replaced only after the loop.
		callStack.push(this.sheetInfo);
		callStack.push(frameVariables);
		this.sheetInfo = sheetInfo;
		frameVariables = copy;
		return this;
	}


/**
 * Constructor
 * 
 * @param sheetInfo The current sheet info
 * @param last The last element visited
 * @param frameVariables The initial frame variables
 * @param globalFrame The global variables
 * 
 */
	public VisijEvent(RuntimeInfo sheetInfo, VisijElement last, int[] frameVariables, int[] globalFrame)
	{
		this.sheetInfo = sheetInfo;
		this.last = last;
		this.frameVariables = frameVariables;
		// globalVariables is static, so this replaces the globals seen by every event.
		globalVariables = globalFrame;
	}
	
	/**
	 * Constructor
	 * 
	 * @param last The last element visited
	 * @param frameVariables The initial frame variables
	 * 
	 */
	public VisijEvent(VisijElement last, int[] frameVariables)
	{
		this.last = last;
		this.frameVariables = frameVariables;
	}
	
	/**
	 * Moves the last element visited by specifying another element
	 * 
	 * @param last The new last element to visit
	 * @return The 'this' reference
	 * 
	 */
	public VisijEvent forward(VisijElement last)
	{
		this.last = last;
		return this;
	}
	
	
	/**
	 * Moves the last element visited by specifying another element and the pipe index
	 * 
	 * @param last The new last element to visit
	 * @param index The index of the pipe visited
	 * @return The 'this' reference
	 * 
	 */
	public VisijEvent forward(VisijElement last, int index)
	{
		this.last = last;
		this.index = index;
		return this;
	}
	
	/**
	 * Obtains the time for a given time specification (constant or variable)
	 * 
	 * @param microSeconds The constant time, or a negative variable reference
	 * @return The time
	 * 
	 */
	public long getTime(int microSeconds)
	{
		long ret = 0;
		if (microSeconds < 0)
		{
			microSeconds = -microSeconds - 1;
			int[] frameVariables = this.frameVariables;
			if (microSeconds >= GLOBAL_VARIABLE_OFFSET)
			{
				frameVariables = globalVariables;
				microSeconds -= GLOBAL_VARIABLE_OFFSET;
			}
			// Two consecutive variables: the high part times 1000 plus the low 16 bits
			ret = (long)frameVariables[microSeconds++] * 1000 + (frameVariables[microSeconds] & 0xffffL);
		}
		else ret = (long)microSeconds; 
		return ret;
	}
	
	/**
	 * Obtains the level for a given evaluation (constant or variable)
	 * 
	 * @param eval The constant level, or a negative variable reference
	 * @param margin The margin added to a variable level
	 * 
	 * @return The level for the given evaluation
	 * 
	 */
	public int evaluateLevel(int eval, int margin)
	{
		if (eval < 0)
		{
			eval = -eval - 1;
			if (eval >= GLOBAL_VARIABLE_OFFSET)
				return margin + globalVariables[eval - GLOBAL_VARIABLE_OFFSET];
			return margin + frameVariables[eval];
		}
		return eval;
	}
	
	/**
	 * Assigns a value to a variable
	 * 
	 * @param var The variable index to assign
	 * @param inData The value to assign
	 * 
	 */
	public void assign(int var, int inData)
	{
		// var must be a negative reference. A non-negative value gives a negative index and throws
		// ArrayIndexOutOfBoundsException.
		var = -var - 1;
		if (var >= GLOBAL_VARIABLE_OFFSET) globalVariables[var - GLOBAL_VARIABLE_OFFSET] = inData;
		else frameVariables[var] = inData;
	}
	
	/**
	 * Highlights this element in the sheet in which it is declared
	 * 
	 * @param elt The element to highlight
	 * 
	 */
	public void runtimeHighlight(VisijElement elt) 
	{
		Debug.beginDebug();
		// Uses the current sheet info, which push replaces, so the highlight goes to the sheet
		// most recently entered.
		sheetInfo.highlight(elt);
		Debug.endDebug();
	}
}
