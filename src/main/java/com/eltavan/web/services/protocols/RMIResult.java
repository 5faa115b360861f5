/*
 * Base for remote-call protocols: subclasses send the call and parse the reply, and the typed
 * wrappers here check the result type.
 */
package com.eltavan.web.services.protocols;

/*
 * Returns the result of an RMIMethod given a URL context
 * Encapsulates the protocol headers, sockets, etc
 * */

public abstract class RMIResult {

	abstract public Object parseRMIResult(byte[] xml);

	abstract public Object invoke(String requestHost, String methodName,
			Object[] query);

	/**
	 * A null result passes through as null, while any non-array result throws RMIException.
	 */
	public byte[] invokeByteArray(String requestHost, String methodName,
			Object[] query) {
		Object byteArrayResult = invoke(requestHost, methodName, query);
		if (byteArrayResult == null)
			return null;
		if (byteArrayResult instanceof byte[])
			return (byte[]) byteArrayResult;
		else
			throw new RMIException("Byte Array Result Expected");
	}

	/**
	 * A null result is not an Integer, so it throws RMIException as well.
	 */
	public int invokeInt(String requestHost, String methodName, Object[] query) {
		Object intResult = invoke(requestHost, methodName, query);
		if (intResult instanceof Integer)
			return ((Integer) intResult).intValue();
		else
			throw new RMIException("Integer Result Expected");
	}

	public String invokeString(String requestHost, String methodName,
			Object[] query) {
		Object strResult = invoke(requestHost, methodName, query);
		if (strResult instanceof String)
			return (String) strResult;
		else
			throw new RMIException("String Result Expected");
	}

	public void invokeVoid(String requestHost, String methodName, Object[] query) {
		invoke(requestHost, methodName, query);
	}

	/**
	 * Returns the text between the next '>' and the following '<'. For "<int>42</int>" read from
	 * just after "<i", that is "42". If "nil" appears before any '>', the result is null. If a '<'
	 * comes before any '>', or none is found, the result is "".
	 */
	protected String getNextXMLTaggedValue(byte[] xml, int intMarker) {
		int tagStart = -1;
		for (int i = intMarker; i < xml.length; i++) {
			if (tagStart == -1 && i > 3) {
				if (xml[i - 2] == 'n' && xml[i - 1] == 'i' && xml[i] == 'l')
					return null;
			}

			if (xml[i] == '>')
				tagStart = i + 1;
			if (xml[i] == '<') {
				if (tagStart == -1)
					return "";
				else
					return new String(xml, tagStart, i - tagStart);
			}
		}
		return "";
	}

}
