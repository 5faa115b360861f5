/*
 * Reads standard input one line at a time and turns each line into a command code. A line ending
 * in .uvm is a program file; otherwise the line's first byte, plus an optional full keyword,
 * selects the command. getNextCommand fills the shared byte buffer and its index, then
 * returnCommand parses any parameters into fields that the getters expose. Read those fields only
 * after the matching code is returned, since they keep their values from earlier lines.
 */
package com.eltavan.dev.uvmp;

public class uVMCommandProcessor {
	/**
	 * Each command value is compared with the first byte of the line, so it doubles as that
	 * command's one-byte shortcut; COMMAND_PROGRAM and COMMAND_UNKNOWN are only ever returned,
	 * never matched.
	 */
	public final static int COMMAND_DEBUG=103;
	public final static int COMMAND_HTTP=104;
	public final static int COMMAND_RMI=105;
	public final static int COMMAND_STDOUT=111;
	public final static int COMMAND_DEVICE=100;
	public final static int COMMAND_VERSION=118;
	public final static int COMMAND_RUN=114;
	public final static int COMMAND_BOOT=98;
	public final static int COMMAND_PROGRAM=112;
	public final static int COMMAND_HELP=63;
	public final static int COMMAND_QUIT=113;
	public final static int COMMAND_UNKNOWN=117;
	public final static int COMMAND_SOFTBOOT=115;
	
	/**
	 * Holds the current line without its newline and carriage returns; once 200 bytes are stored,
	 * getNextCommand returns COMMAND_UNKNOWN and leaves the rest of the line unread for the next
	 * call.
	 */
	byte[] myBuffer=new byte[200];
	int myBufferIndex=0;
	/**
	 * Parameters begin here: 1 after a shortcut byte followed by a space, or the keyword's length
	 * after a full keyword.
	 */
	int myParamStart=0;
	String myOutputString;
	String myMethodName;
	String mySignature;
	String[] myArgs;
	/**
	 * Meaningful after getNextCommand returns COMMAND_PROGRAM; the line "demo.uvm" yields
	 * "demo.uvm", decoded with the platform charset.
	 */
	String getFileName()
	{
		return new String(myBuffer,0,myBufferIndex);
	}
	public String[] getArgs()
	{
		return myArgs;
	}
	public String getOutputString()
	{
		return myOutputString;
	}
	public String getMethodName()
	{
		return myMethodName;
	}			
	public String getSignature()
	{
		return mySignature;
	}
	
	/**
	 * Returns the first candidate that is not COMMAND_UNKNOWN, so keywords that share a leading
	 * byte can be tried in order; every argument is evaluated first, so each candidate's parsing
	 * runs even when an earlier one wins.
	 */
	private int commandPriority(int command1, int command2)
	{
		if(command1!=COMMAND_UNKNOWN)
			return command1;
		else
		{
			if(command2!=COMMAND_UNKNOWN)
				return command2;
			else
				return COMMAND_UNKNOWN;
		}			
	}
	
	/**
	 * Same first-known-wins rule across three candidates.
	 */
	private int commandPriority(int command1, int command2, int command3)
	{
		if(command1!=COMMAND_UNKNOWN)
			return command1;
		else
		{
			if(command2!=COMMAND_UNKNOWN)
				return command2;
			else
			{
				if(command3!=COMMAND_UNKNOWN)
					return command3;
				else
					return COMMAND_UNKNOWN;
			}
		}			
	}
		
	/**
	 * Resets the buffer, then collects bytes up to a newline; end of input gives COMMAND_QUIT, a
	 * read exception or an empty line gives COMMAND_UNKNOWN.
	 */
	public int getNextCommand()
	{
		myBufferIndex=0;
		while(true){
			if(myBufferIndex>=myBuffer.length)
			{
				return COMMAND_UNKNOWN;
			}
			int command;
			try{
				command=System.in.read();
				if(command==-1)
					return COMMAND_QUIT;}
			catch(Exception e)
			{
				return COMMAND_UNKNOWN;
			}				
			switch(command)
			{
				case '\n':
					// The .uvm check runs before any keyword matching, so even "run.uvm" is
					// treated as a program file.
					if(endsWith(".uvm".getBytes()))
						return COMMAND_PROGRAM;
					else if(myBufferIndex==0)
						return COMMAND_UNKNOWN;
					else
					{
						switch(myBuffer[0])
						{						
							case COMMAND_HELP:
								return COMMAND_HELP;
							case COMMAND_BOOT:
								return returnCommand("boot",COMMAND_BOOT);
							case COMMAND_DEVICE:
								// The full word debug fails the device prefix test and falls
								// through to the debug candidate, while a bare shortcut byte
								// matches device first.
								return commandPriority(returnCommand("device",COMMAND_DEVICE),returnCommand("debug",COMMAND_DEBUG));
							case COMMAND_VERSION:
								return returnCommand("version",COMMAND_VERSION);
							case COMMAND_DEBUG:
								return returnCommand("debug",COMMAND_DEBUG);
							case COMMAND_STDOUT:
								return returnCommand("stdout",COMMAND_STDOUT);
							case COMMAND_HTTP:
								return returnCommand("http",COMMAND_HTTP);
							case COMMAND_RMI:
								return returnCommand("rmi",COMMAND_RMI);
							case COMMAND_SOFTBOOT:
								// For "s hello" both candidates accept the shortcut-plus-space
								// form, so COMMAND_SOFTBOOT is returned, yet myOutputString is
								// still set to "hello" by the stdout candidate.
								return commandPriority(returnCommand("softboot",COMMAND_SOFTBOOT),returnCommand("stdout",COMMAND_STDOUT));
							case COMMAND_RUN:
								return commandPriority(returnCommand("run",COMMAND_RUN),returnCommand("rmi",COMMAND_RMI));
							case COMMAND_QUIT:
								return returnCommand("quit",COMMAND_QUIT);
							default:
								return COMMAND_UNKNOWN;								
						}
					}
				// Carriage returns are dropped so lines ending in CR LF match the same keywords.
				case '\r':
					continue;
				default:
					myBuffer[myBufferIndex++]=(byte)command;
					continue;										
			}
		}		

	}
	
	/**
	 * Accepts a bare shortcut byte, a shortcut followed by a space, or a line that begins with the
	 * keyword; because only the prefix is compared, text directly after the keyword becomes part
	 * of the parameters.
	 */
	private int returnCommand(String command,int commandValue)
	{
		if(myBufferIndex==1) //only one character
		{
			return commandValue;
		}
		if(myBuffer[1]==' ')
			myParamStart=1;
		else
		{
			if(startsWith(command.getBytes()))
				myParamStart=command.length();
			else
				return COMMAND_UNKNOWN;
		}
		// Only http, rmi and stdout take parameters; other commands ignore any trailing text.
		switch(commandValue)
		{
			case COMMAND_HTTP: parseHTTP();
				break;
			case COMMAND_RMI : parseRMI();
				break;
			case COMMAND_STDOUT : myOutputString=getCommandLine();
				break;
		}
		return commandValue;
	}
	
	private int skipSpace(int index)
	{
		while(myBuffer[index]==' '&&index<myBufferIndex)
			index++;
		return index;		
	}
	
	private int getIndexOf(int index,byte terminater)
	{
		while(myBuffer[index]!=terminater&&index<myBufferIndex)
			index++;		
		return index;		
	}
	
	/**
	 * For "stdout  hello", parameters start at 6, spaces are skipped to 8, and "hello" is
	 * returned; an exception yields "".
	 */
	private String getCommandLine()
	{
		try{
			int start=skipSpace(myParamStart);
			return new String(myBuffer,start,myBufferIndex-start);			
		}
		catch(Exception e)
		{
			return "";
		}							
	}
	
	/**
	 * On failure the message is printed and the previous myMethodName is kept.
	 */
	private void parseHTTP()
	{
		try{
			int start=skipSpace(myParamStart);
			myMethodName=new String(myBuffer,start,myBufferIndex-start);
		}
		catch(Exception e)
		{
			System.out.println("Invalid http format");
		}			
		
	}
	
	/**
	 * Expects signature, spaces, method name, then parenthesised comma-separated values: "rmi
	 * (II)V add(2,3)" gives signature "(II)V", method "add" and args "I=2", "I=3".
	 */
	private void parseRMI()
	{
		try{
			int start=skipSpace(myParamStart);
			// The space search starts one past the signature's first byte.
			int end=getIndexOf(start+1,(byte)' ');
			mySignature= new String(myBuffer,start,end-start);
			start=skipSpace(end);
			end=getIndexOf(start,(byte)'(');
			myMethodName=new String(myBuffer,start,end-start);
			// An empty parameter list "()" yields an empty array, so myArgs becomes empty.
			char[] sigTypes=getSignatureParamterTypes(mySignature);
			myArgs=new String[sigTypes.length];
			for(int i=0;i<sigTypes.length;i++)
			{
				start=end+1;
				if(i==sigTypes.length-1)
					end=getIndexOf(start,(byte)')');
				else
					end=getIndexOf(start,(byte)',');
				// Only int parameters produce an argument, prefixed with "I="; other types print a
				// message and leave that slot null.
				switch(sigTypes[i])
				{
					case 'I' : myArgs[i]="I="+(new String(myBuffer,start,end-start));
						break;
					default: 
					 System.out.print("RMI does not support this data type ");
					 System.out.println(sigTypes[i]);	
				     break;						
				}
			}				
		}
		catch(Exception e)
		{
			System.out.println("Invalid rmi format");
		}			
		
	}
	
	/**
	 * Collects one type code per parameter until ')': object types become 'L' and arrays become
	 * '[' with their element type skipped, so "(I[JLjava/lang/String;)V" yields I, [, L; an
	 * unrecognised code prints a message and returns null.
	 */
	private static char[] getSignatureParamterTypes(String signature)
	{
		char[] sig=new char[10];
		int i=0,j=0;
		while(i<signature.length()){
			switch(signature.charAt(i))
			{
				case '(' : if(signature.charAt(i+1)==')'){
							char[] ret=new char[j];
							System.arraycopy(sig,0,ret,0,j);
							return ret;
						 }
						break;	
				case ')' : {
							char[] ret=new char[j];
							System.arraycopy(sig,0,ret,0,j);
							return ret;
						   }
				case 'Z' : 
				case 'B' : 
				case 'C' : 
				case 'S' : 
				case 'I' : 
				case 'F' : 
				case 'J' :
				case 'D' : sig[j++]=signature.charAt(i);
						break;
				case 'L' : while(signature.charAt(i)!=';')
						      i++;
						   sig[j++]='L'; //still need to add class objects included ascii after the object
						break;	
				case '[' : i++;
						   sig[j++]='[';
							switch(signature.charAt(i))
							{
								case 'L' : while(signature.charAt(i)!=';')
									      i++;
									break;	
							}
						break;
				default: 
					 System.out.println("Unsupported Signature");
					 return null;						
			}
			i++;
		}
		return null;
		
	}
	
	/**
	 * Compares raw bytes from the start of the buffer; false whenever the line is shorter than the
	 * prefix.
	 */
	private boolean startsWith(byte[] startsWith)
	{
		if(myBufferIndex<startsWith.length)
			return false;
		else{
			for(int i=0;i<startsWith.length;i++)
			{
				if(startsWith[i]!=myBuffer[i])
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Compares the prefix against the last stored bytes, so the newline is never part of the
	 * match.
	 */
	private boolean endsWith(byte[] endBytes)
	{
		if(myBufferIndex<endBytes.length)
			return false;
		else{
			for(int i=0;i<endBytes.length;i++)
			{
				if(endBytes[i]!=myBuffer[myBufferIndex-endBytes.length+i])
					return false;
			}
		}
		return true;
	}
}
