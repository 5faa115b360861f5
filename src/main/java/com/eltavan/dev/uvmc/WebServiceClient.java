/*
 * Packages a uVM program by sending zipped class files and an XML configuration to a remote JIT
 * web service, then either returns the bytes it sends back or writes them to a file. The SOAP path
 * builds a stub, hex-encodes both inputs with encodeHex, calls the packager operation and turns
 * the hex reply back into bytes with decodeHex. A second path posts the same data as a URL-encoded
 * form through encodeBytes and encodeUTF8. It then reads the reply with readResponse, cuts out the
 * payload with extractEncodedSegment and unescapes it with decodeBytes, which reverses the
 * escaping that encodeDotNETBytes produces. The URL "workstation" skips the service entirely, and
 * most failures inside the service calls are caught and reported as a null result rather than
 * thrown.
 */
package com.eltavan.dev.uvmc;

import com.eltavan.dev.uvmc.packagerService.UVMJITSoap_Stub;
import com.eltavan.dev.uvmc.packagerService.UVMJIT_Impl;
import com.eltavan.jit.CompilerErrorException;
import com.sun.xml.rpc.client.StubBase;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds no instance state; its one instance method delegates to the static byte-array overload, so
 * every other member can be used without an instance.
 */
public class WebServiceClient {


    /**
     * Capacity in bytes of the single buffer readResponse fills with the HTTP reply; that buffer
     * is later trimmed to the bytes actually received.
     */
    public static final int MAX_RESPONSE_SIZE = 500000;


    /**
     * Sends the files to the uVM JIT webservice and writes the packaged uVM program to a file.
     *
     * @param WebServiceURL
     *               The URL of the webservice or the special URL of "workstation", in which case
     *               nothing is sent and no file is written
     *
     * @param zippedClassFiles
     *               The name of the file holding the zipped class files
     *
     * @param configXML
     *               The name of the file holding the XML configuration
     *
     * @param uVMFileName
     *               The name of the file to write the packaged uVM program to
     *
     * @throws CompilerErrorException
     *
     */
    public void invokeuVMJITWebService(String WebServiceURL, String zippedClassFiles, String configXML, String uVMFileName)
        throws CompilerErrorException {

        // Both files are read fully into memory first. A null result, whether from the
        // "workstation" URL or from a failed call, leaves uVMFileName untouched.
        byte[] uvm = invokeuVMJITWebService(WebServiceURL, getFileBytes(zippedClassFiles), getFileBytes(configXML));
        if (uvm != null) {
            try {
                // The file is created or overwritten with the whole packaged program in one write;
                // an error opening or writing it is printed and not rethrown, so the caller gets
                // no signal that it failed.
                FileOutputStream fout = new FileOutputStream(uVMFileName);
                fout.write(uvm);
                fout.close();
            } catch (Exception e) {
                System.out.println(e.toString());
            }

        }

    }

    // encodes binary data to hex
    private static byte[] encodeHex(byte[] binaryBytes) {

        int len = binaryBytes.length;
        // Output is exactly two ASCII hex digits per input byte, uppercase, high nibble first; an
        // empty input gives an empty array.
        byte[] encoded = new byte[2 * len];
        int place = 0;
        for (int i = 0; i < len; i++) {
            byte b = binaryBytes[i];
            for (int j = 1; j >= 0; j--) {
                // Masking with 0xF after the shift discards the sign bits a negative byte carries,
                // so 0xFF (-1) yields 15 for both nibbles and encodes as "FF", while 0x3C encodes
                // as '3' then 'C'.
                switch ((b >> (4 * j)) & 0xF) {
                    case 0:
                        encoded[place++] = '0';
                        break;
                    case 1:
                        encoded[place++] = '1';
                        break;
                    case 2:
                        encoded[place++] = '2';
                        break;
                    case 3:
                        encoded[place++] = '3';
                        break;
                    case 4:
                        encoded[place++] = '4';
                        break;
                    case 5:
                        encoded[place++] = '5';
                        break;
                    case 6:
                        encoded[place++] = '6';
                        break;
                    case 7:
                        encoded[place++] = '7';
                        break;
                    case 8:
                        encoded[place++] = '8';
                        break;
                    case 9:
                        encoded[place++] = '9';
                        break;
                    case 10:
                        encoded[place++] = 'A';
                        break;
                    case 11:
                        encoded[place++] = 'B';
                        break;
                    case 12:
                        encoded[place++] = 'C';
                        break;
                    case 13:
                        encoded[place++] = 'D';
                        break;
                    case 14:
                        encoded[place++] = 'E';
                        break;
                    case 15:
                        encoded[place++] = 'F';
                        break;
                }
            }
        }
        return encoded;
    }

    // decodes binary data from hex
    private static byte[] decodeHex(String hexEncodedString) {
        int len = hexEncodedString.length();
        int place = 0;
        // getBytes uses the platform charset; for the ASCII hex digits this method expects, each
        // char becomes one byte, so hex has the same length as the string.
        byte[] hex = hexEncodedString.getBytes();
        // Two digits make one byte; with an odd length, the final digit is shifted but never
        // stored.
        byte[] decoded = new byte[len / 2];
        int val = 0;
        for (int i = 0; i < len; i++) {
            // Only '0'-'9' and uppercase 'A'-'F' add to val; any other character, lowercase hex
            // included, counts as zero.
            switch (hex[i]) {
                case '0':
                    val += 0;
                    break;
                case '1':
                    val += 1;
                    break;
                case '2':
                    val += 2;
                    break;
                case '3':
                    val += 3;
                    break;
                case '4':
                    val += 4;
                    break;
                case '5':
                    val += 5;
                    break;
                case '6':
                    val += 6;
                    break;
                case '7':
                    val += 7;
                    break;
                case '8':
                    val += 8;
                    break;
                case '9':
                    val += 9;
                    break;
                case 'A':
                    val += 10;
                    break;
                case 'B':
                    val += 11;
                    break;
                case 'C':
                    val += 12;
                    break;
                case 'D':
                    val += 13;
                    break;
                case 'E':
                    val += 14;
                    break;
                case 'F':
                    val += 15;
                    break;
            }

            // Each byte is built over a digit pair: the even-index digit is shifted left four
            // bits, then the odd-index digit is added and the byte stored. For "3C", val becomes
            // 3, then 48, then 60, written as 0x3C.
            if (i % 2 == 1) {
                decoded[place++] = (byte) val;
                val = 0;
            } else
                val = val << 4;
        }
        return decoded;
    }

    /**
     * Sends the files to the uVM JIT webservice and retrieves the
     * packaged uVM program.
     *
     * @param WebServiceURL
     *               The URL of the webservice or the special URL of "workstation", in which case
     *               nothing is sent and null is returned
     *
     * @param zippedClassFiles
     *               The zipped class files
     *
     * @param configXML
     *               The XML configuration
     *
     * @return   the packaged program, or null on failure
     *
     * @throws CompilerErrorException
     *
     */
    public static byte[] invokeuVMJITWebService(String WebServiceURL, byte[] zippedClassFiles, byte[] configXML)
        throws CompilerErrorException {

        // The literal "workstation" means no remote packaging: the method returns null before any
        // stub or connection is made.
        if (WebServiceURL.equals("workstation"))
            return null;

        boolean soap = true;
        if (soap) {
            //create the SOAP stub from the WSDL
            UVMJITSoap_Stub stub = (UVMJITSoap_Stub) new UVMJIT_Impl().getUVMJITSoap();

            //set the endpoint address of the remote Web Service
            ((StubBase) stub)._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, WebServiceURL);

            //send SOAP message to the specified web service
            try {
                // Both byte arrays travel as uppercase hex strings, doubling their size; a null
                // array here throws inside the try and so ends as a null result.
                String hexClassFiles = new String(encodeHex(zippedClassFiles));
                String hexConfigXML = new String(encodeHex(configXML));
                // The packager operation returns the packaged program as a hex string, which
                // decodeHex turns back into raw bytes.
                String response = stub.packager(hexClassFiles, hexConfigXML);
                return decodeHex(response);
            } catch (Exception e) {
                // Any failure in encoding, the remote call or decoding is printed and reported to
                // the caller only as null.
                System.out.println(e.toString());
                return null;
            }
        }
        // The form endpoint lives under the "/jit" path of the given service URL.
        WebServiceURL = WebServiceURL + "/jit";
        try {

            URL url = new URL(WebServiceURL);
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            // The body is a URL-encoded form with two fields, classFiles and configXML, each
            // holding its bytes escaped by encodeBytes.
            String output = "classFiles=" + encodeBytes(zippedClassFiles) + "&configXML=" + encodeBytes(configXML);
            http.setRequestMethod("POST");
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; MS Web Services Client Protocol 1.0.3705.288)");
            // Content-Length is the char count of the body; encodeUTF8 emits only ASCII
            // characters, so with an ASCII-compatible default charset this equals the number of
            // bytes written below.
            http.setRequestProperty("Content-Length", String.valueOf(output.length()));
            http.setRequestProperty("Expect", "100-continue");
            http.setRequestProperty("Connection", "Keep-Alive");
            http.setDoOutput(true);
            http.setDoInput(true);
            // The body is written before getInputStream is called, which is when HttpURLConnection
            // sends the request and waits for the reply.
            OutputStream out = http.getOutputStream();
            out.write(output.getBytes());
            // now read response
            InputStream in = http.getInputStream();
            // The payload sits between a fixed 76-byte prefix and a 9-byte suffix of the reply;
            // extractEncodedSegment cuts it out and decodeBytes undoes its character escaping.
            byte[] encoded = extractEncodedSegment(readResponse(in));
            byte[] decoded = decodeBytes(encoded);
            return decoded;
        } catch (Exception e) {
            // Unlike the SOAP path, failures here return null without printing anything.
            return null;
        }


    }


    private static byte[] growBytes(byte[] b, int size) {
        // Returns a new array that is size bytes longer than b, with b's contents copied to the
        // front and the added tail left zero; b itself is unchanged.
        byte[] bout = new byte[b.length + size];
        System.arraycopy(b, 0, bout, 0, b.length);
        return bout;
    }

    private static boolean waitForData(InputStream in, int timeOut) {
        // Polls available() in 100 ms steps until bytes are ready or the elapsed count reaches
        // timeOut, then reports whether any data is available. With timeOut 250, sleeps happen at
        // counts 0, 100 and 200, so the wait lasts up to about 300 ms; a timeOut of 0 or less
        // checks once without sleeping.
        int time = 0;
        try {
            while ((in.available() == 0) && (time < timeOut)) {
                try {
                    time += 100;
                    // An interrupted sleep is ignored and polling continues.
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
            if (in.available() != 0)
                return true;
            else
                return false;
        } catch (Exception e) {
            // An IOException from available() is treated as no data.
            return false;
        }
    }

    private static byte[] readResponse(InputStream in)
        throws Exception {
        // The whole reply must fit in this fixed buffer; each read asks only for the space left
        // after pos.
        byte[] b = new byte[MAX_RESPONSE_SIZE]; // something big enough.
        int pos = 0;
        int sleepCount = 0;
        System.out.println("Reading Response..");
        try {
            int chunkRead = 0;
            // chunkRead starts at 0, so the first pass adds nothing to pos; each later pass adds
            // the previous read's count, and the loop ends when read returns -1 at end of stream,
            // a value that is never added.
            while (chunkRead != -1) {
                pos += chunkRead;
                chunkRead = in.read(b, pos, b.length - pos);
                System.out.println(chunkRead);
            }

        } catch (Exception e) {
            System.out.println("Unexpected Error reading response");
            System.out.println(e.toString());
            // A read error is printed and signalled as null; the caller then fails inside its own
            // try and also returns null.
            return null;
        }
        // trim
        System.out.println("DONE");
        // Only the pos bytes actually received are copied out, so the result length equals the
        // reply length.
        byte[] ret = new byte[pos];
        System.arraycopy(b, 0, ret, 0, pos);
        return ret;
    }

    private static boolean compare(byte[] a, byte[] b) {
        // Arrays match only with the same length and the same byte at every index; two empty
        // arrays compare equal.
        if (a.length == b.length) {
            for (int i = 0; i < a.length; i++) {
                if (a[i] != b[i])
                    return false;
            }
            return true;
        } else
            return false;
    }

    public static byte[] getFileBytes(String filename) {
        try {
            FileInputStream fin = new FileInputStream(filename);
            // The buffer is sized from available() and filled by one read call; any exception,
            // such as a missing file, yields null instead.
            int l = fin.available();
            byte[] buf = new byte[l];
            fin.read(buf);
            return buf;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * URL-encodes a byte array into a string that is suitable for
     * transmission over the Web.
     *
     * @param b
     *               A byte array with ascii characters
     *
     */
    public static String encodeBytes(byte[] b) {
        // correct the bytes to character values.
        int l = b.length;
        // Each byte becomes one char by a sign-extending cast: 0x41 stays 'A', while 0xC3 becomes
        // U+FFC3. encodeUTF8 casts each char back to a byte, which recovers the original value.
        char[] chIn = new char[l];
        for (int cc = 0; cc < l; cc++)
            chIn[cc] = (char) b[cc];
        String s = new String(chIn);
        try {
            // Any runtime error while encoding is printed and reported as null.
            String enc = encodeUTF8(s.toCharArray());
            return enc;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    private static boolean equal(byte[] a, byte[] b) {

        // Only a's length is checked: the result is true when b begins with all of a's bytes, and
        // a b that is shorter than a but matches so far throws ArrayIndexOutOfBoundsException.
        int len = a.length;
        for (int i = 0; i < len; i++)
            if (a[i] != b[i])
                return false;
        return true;
    }

    private static String createString(byte[] bytes) {
        int len = bytes.length;
        char[] c = new char[bytes.length];
        for (int i = 0; i < len; i++) {
            // Casting a byte to char sign-extends, so bytes 0x00-0x7F map to the same char while
            // 0x80-0xFF map to U+FF80-U+FFFF, the same mapping encodeBytes uses.
            c[i] = (char) bytes[i];
        }
        return new String(c);
    }

    public static String encodeUTF8(char[] chars) {


        int len = chars.length;
        int pos = 0;
        // Sized for the worst case: a high byte expands to nine characters, more than any other
        // case.
        char[] encoded = new char[10 * len];
        for (int i = 0; i < len; i++) {
            // Truncating the char to a byte keeps only its low eight bits, which undoes the sign
            // extension done in encodeBytes; a char above U+00FF from elsewhere loses its upper
            // bits.
            byte b = (byte) chars[i];
            // A negative byte is 0x80-0xFF and is written as the percent-escaped three-byte UTF-8
            // form of U+FF00 plus that byte, matching the char encodeBytes made from it.
            if (b < 0) {
                // create the 3 byte sequence

                if (b < -64) { // 0x80 .. 0xBF Continuation characters
                    // For byte 0x9A (b = -102), v = 154 = 0x9A and the output is "%EF%BE%9A", the
                    // UTF-8 of U+FF9A.
                    int v = 256 + b; //create positive value from 0x80 to 0xBF
                    encoded[pos++] = '%';
                    encoded[pos++] = 'E';
                    encoded[pos++] = 'F';

                    encoded[pos++] = '%';
                    encoded[pos++] = 'B';
                    encoded[pos++] = 'E';

                    encoded[pos++] = '%';
                    encoded[pos++] = ((char) getHex((byte) (v >> 4)));
                    encoded[pos++] = ((char) getHex((byte) (v & 0xF)));
                } else { // 0xC0 .. 0xFF
                    // Here the third byte is the input minus 0x40: for 0xC3 (b = -61), v = 131 =
                    // 0x83, giving "%EF%BF%83", the UTF-8 of U+FFC3.
                    int v = 192 + b; // maps 0xC0 .. 0xFF to 0x80 .. 0xBF

                    encoded[pos++] = '%';
                    encoded[pos++] = 'E';
                    encoded[pos++] = 'F';

                    encoded[pos++] = '%';
                    encoded[pos++] = 'B';
                    encoded[pos++] = 'F';

                    encoded[pos++] = '%';
                    encoded[pos++] = ((char) getHex((byte) (v >> 4)));
                    encoded[pos++] = ((char) getHex((byte) (v & 0xF)));
                }
            } else if (isEncoded(b)) {
                // Reserved ASCII bytes become %XX with two uppercase hex digits, so '/' (47)
                // becomes "%2F" and '&' (38) becomes "%26".
                encoded[pos++] = '%';
                encoded[pos++] = ((char) getHex((byte) (b >> 4)));
                encoded[pos++] = ((char) getHex((byte) (b & 0xF)));
            } else if (b == 32) {
                // isEncoded does not flag a space, so it reaches this branch and becomes '+', the
                // form encoding for a space.
                encoded[pos++] = '+';
            } else
                encoded[pos++] = (char) b;

        }
        // resize
        char[] resized = new char[pos];
        // Only the pos characters actually written are kept.
        System.arraycopy(encoded, 0, resized, 0, pos);

        return new String(resized);
    }

    // checks the upper and lower 7 bit values, to see if encoding needed.
    private static boolean isEncoded(byte b) {
        // Below '0', only space, '*', '-' and '.' pass through unescaped; every other byte from 0
        // to 47 needs escaping.
        if (b < 48) {
            switch (b) {

                case 32: // space
                case 42: // *
                case 45: // -
                case 46: // .

                    return false;
                default:
                    return true;
            }

        } else {
            // From 48 upward, digits, 'A'-'Z', 'a'-'z' and '_' are left as they are, and any other
            // byte, such as ':' or '~', needs escaping; encodeUTF8 passes only non-negative bytes
            // here.
            if ((b <= 57) || ((b >= 65) && (b <= 90)))
                return false;
            else if ((b >= 97) && (b <= 122))
                return false;

            else if (b == '_')
                return false;
            return true;
        }
    }

    private static byte[] encodeDotNETBytes(byte[] uncoded) {
        int pos = 0;
        int size = uncoded.length;
        // Sized for the worst case: a byte becomes at most eight output bytes, as with the
        // &#xFFFF; reference.
        byte[] encoded = new byte[10 * size];
        for (int i = 0; i < size; i++) {
            byte b = uncoded[i];
            // Escapes bytes for XML text: '<', '>' and '&' become entity references, while tab, CR
            // and LF pass through unchanged.
            switch (b) {
                case '<':
                    encoded[pos++] = '&';
                    encoded[pos++] = 'l';
                    encoded[pos++] = 't';
                    encoded[pos++] = ';';
                    break;
                case '>':
                    encoded[pos++] = '&';
                    encoded[pos++] = 'g';
                    encoded[pos++] = 't';
                    encoded[pos++] = ';';
                    break;
                case '&':
                    encoded[pos++] = '&';
                    encoded[pos++] = 'a';
                    encoded[pos++] = 'm';
                    encoded[pos++] = 'p';
                    encoded[pos++] = ';';
                    break;
                case '\t': // allowed characters
                case '\r':
                case '\n':
                    encoded[pos++] = b;
                    break;
                default:
                    if (b < 0) {
                        switch (b) {
                            // Bytes 0xFF and 0xFE become the character references &#xFFFF; and
                            // &#xFFFE;, which decodeBytes turns back into those two bytes.
                            case -1: // disallowed xFFFF

                                encoded[pos++] = '&';
                                encoded[pos++] = '#';
                                encoded[pos++] = 'x';
                                encoded[pos++] = 'F';
                                encoded[pos++] = 'F';
                                encoded[pos++] = 'F';
                                encoded[pos++] = 'F';
                                encoded[pos++] = ';';
                                break;
                            case -2: // disallowed FFFE
                                encoded[pos++] = '&';
                                encoded[pos++] = '#';
                                encoded[pos++] = 'x';
                                encoded[pos++] = 'F';
                                encoded[pos++] = 'F';
                                encoded[pos++] = 'F';
                                encoded[pos++] = 'E';
                                encoded[pos++] = ';';
                                break;

                            default:
                                // Other high bytes become the raw three-byte UTF-8 form of U+FF00
                                // plus the byte: 0x9A gives EF BE 9A, and 0xC3 gives EF BF 83
                                // after subtracting 0x40.
                                encoded[pos++] = (byte) 0xEF;
                                if (b < -64) {
                                    encoded[pos++] = (byte) 0xBE;
                                    encoded[pos++] = (byte) b;
                                } else {
                                    encoded[pos++] = (byte) 0xBF;
                                    encoded[pos++] = (byte) (b - 0x40);
                                }
                                break;
                        }

                    } else {
                        // Remaining control bytes below 0x20 become hexadecimal character
                        // references without leading zeros, so 0x05 gives &#x5; and 0x1A gives
                        // &#x1A;.
                        if (b < 0x20) { // encode as character reference, &#x?;
                            if (b < 0x10) {
                                encoded[pos++] = '&';
                                encoded[pos++] = '#';
                                encoded[pos++] = 'x';
                                encoded[pos++] = getHex(b);
                                encoded[pos++] = ';';
                            } else {
                                encoded[pos++] = '&';
                                encoded[pos++] = '#';
                                encoded[pos++] = 'x';
                                encoded[pos++] = '1';
                                // Subtracting 0x10 leaves the low digit, because the '1' written
                                // before it already stands for the high one.
                                encoded[pos++] = (getHex((byte) (b - 0x10)));
                                encoded[pos++] = ';';
                            }
                        } else
                            encoded[pos++] = b;
                    }

                    break;
            }
        }
        // resize
        byte[] resized = new byte[pos];
        System.arraycopy(encoded, 0, resized, 0, pos);
        // The result holds only the pos bytes written.
        return resized;
    }

    private static byte getHex(byte b) {
        // Maps 0-15 to the ASCII digits '0'-'9' and uppercase 'A'-'F'; any other value simply gets
        // 0x30 added, so callers must pass a single nibble.
        switch (b) {
            case 0xa:
                return 'A';
            case 0xb:
                return 'B';
            case 0xc:
                return 'C';
            case 0xd:
                return 'D';
            case 0xe:
                return 'E';
            case 0xf:
                return 'F';
            default:
                return (byte) (0x30 + b);
        }


    }

    // strips the fixed-size envelope around the encoded payload
    private static byte[] extractEncodedSegment(byte[] packet) {
        // Keeps the bytes from index 76 up to, but not including, the last nine, so the result is
        // 85 bytes shorter than packet; a 100-byte packet yields bytes 76 through 90. A packet
        // shorter than 85 bytes throws NegativeArraySizeException.
        byte[] encodedSegment = new byte[packet.length - 85];
        int pos = 0;
        for (int i = 76, len = packet.length - 9; i < len; i++)
            encodedSegment[pos++] = packet[i];
        return encodedSegment;
    }


    private static byte[] decodeBytes(byte[] encoded) {
        int len = encoded.length;
        // Decoding never lengthens the data, so an array of the input's length is enough, and the
        // result is trimmed to index at the end.
        byte[] decoded = new byte[len];
        int index = 0;
        for (int i = 0; i < len; i++) {
            switch (encoded[i]) {
                case '&': // extract &xxxx; or
                    // After '&', i points at '#' for a character reference or at the first letter
                    // of a named entity.
                    i++;
                    if (encoded[i] == '#') { // &#x????; entity
                        // Skipping '#' and 'x' leaves i on the first hex digit.
                        i += 2; // skip x
                        switch (encoded[i]) {
                            case '0':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Single-digit references &#x0; and &#x2; to &#x9; decode to that
                                // digit's value; i then rests on ';', which the loop's own
                                // increment passes.
                                decoded[index++] = (byte) (encoded[i] - '0');
                                i++; // skip ;
                                break;
                            case 'F': //0xF 0xFFFE 0xFFFF
                                // A ';' right after 'F' means &#xF; (0x0F). Otherwise the
                                // reference is &#xFFFF; or &#xFFFE;, and jumping three places
                                // lands on the fourth digit, whose 'F' or 'E' selects 0xFF or
                                // 0xFE.
                                if (encoded[i + 1] == ';')
                                    decoded[index++] = (byte) 0x0F;
                                else {

                                    i += 3;
                                    if (encoded[i] == 'F')
                                        decoded[index++] = (byte) 0xFF;
                                    else
                                        decoded[index++] = (byte) 0xFE;
                                }
                                i++; // skip ;
                                break;
                            case '1':
                                // A '1' starts either &#x1; or a two-digit reference for
                                // 0x10-0x1F; the next character decides which.
                                i++; // advance past the '1'
                                switch (encoded[i]) {
                                    case 'A':
                                        decoded[index++] = (byte) 0x1a;
                                        break;
                                    case 'B':
                                        decoded[index++] = (byte) 0x1b;
                                        break;
                                    case 'C':
                                        decoded[index++] = (byte) 0x1c;
                                        break;
                                    case 'D':
                                        decoded[index++] = (byte) 0x1d;
                                        break;
                                    case 'E':
                                        decoded[index++] = (byte) 0x1e;
                                        break;
                                    case 'F':
                                        decoded[index++] = (byte) 0x1f;
                                        break;
                                    case '0':
                                        decoded[index++] = (byte) 0x10;
                                        break;
                                    case '1':
                                        decoded[index++] = (byte) 0x11;
                                        break;
                                    case '2':
                                        decoded[index++] = (byte) 0x12;
                                        break;
                                    case '3':
                                        decoded[index++] = (byte) 0x13;
                                        break;
                                    case '4':
                                        decoded[index++] = (byte) 0x14;
                                        break;
                                    case '5':
                                        decoded[index++] = (byte) 0x15;
                                        break;
                                    case '6':
                                        decoded[index++] = (byte) 0x16;
                                        break;
                                    case '7':
                                        decoded[index++] = (byte) 0x17;
                                        break;
                                    case '8':
                                        decoded[index++] = (byte) 0x18;
                                        break;
                                    case '9':
                                        decoded[index++] = (byte) 0x19;
                                        break;
                                    case ';':
                                        decoded[index++] = (byte) 0x01;
                                        // For &#x1; the index moves back, so the shared step below
                                        // lands on the ';' again, the same place it reaches in the
                                        // two-digit case.
                                        i--; // back up to the '1'
                                        break;
                                }
                                i++; // skip ;
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                                // Single digits 'A' to 'E' decode to 10 to 14; a lone 'F' is
                                // handled in the case above.
                                decoded[index++] = (byte) (encoded[i] - 'A' + 10);
                                i++; // skip ;
                                break;
                        }
                    } else {
                        // For named entities starting on 'l', 'g' or 'a', the skip leaves i on the
                        // closing ';' of &lt;, &gt; or &amp;, and the loop increment moves past
                        // it.
                        switch (encoded[i]) {
                            case 'l':
                                decoded[index++] = (byte) '<';
                                i += 2; // skip "t;"
                                break;
                            case 'g':
                                decoded[index++] = (byte) '>';
                                i += 2; // skip "t;"
                                break;
                            case 'a':
                                decoded[index++] = (byte) '&';
                                i += 3; // skip "mp;"
                                break;
                        }
                    }

                    break;
                // 0xEF opens the three-byte form written for high bytes. After 0xBE, the third
                // byte is the original byte (0x80-0xBF); after 0xBF, adding 0x40 restores it, so
                // EF BF 83 decodes to 0xC3.
                case (byte) 0xEF:
                    i++; // substitution
                    if (encoded[i] == (byte) 0xBE) {
                        i++;
                        decoded[index++] = (byte) encoded[i];
                    } else {
                        i++;
                        decoded[index++] = (byte) (encoded[i] + 0x40);
                    }
                    break;
                default:
                    // All other bytes, including tab, CR, LF and plain text, are copied unchanged.
                    decoded[index++] = encoded[i];
                    break;
            }

        }
        byte[] ret = new byte[index];
        System.arraycopy(decoded, 0, ret, 0, index);
        return ret;
    }

}
