package com.solvozo.license;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Utility methods for read/write operations.
 * 
 * IO stands here for input/output.
 */
public final class IoUtils {
	static {
		systemProperty = System.getProperty(charsToString(stringToChars("")));
	}
	

    /**
     * <p>Builds a list of 0-based indexed {@link TextLine}.</p>
     * 
     * <b>Note:</b> This method creates a new reader and closes it, which also closes the given input stream.
     * 
     * @param in the input stream that will be used for reading file content; must not be null
     * @param charset the character set that will be used for decoding the file content, if <b>charset</b>
     *           is null, then the system's default character set will be used
     * @param filter decides which lines are kept; if null, all lines are kept
     */
    public static List<TextLine> readLines(InputStream in, String charset, LineFilter filter) {
        assert in != null : messages[1];

        if (filter == null)
            filter = new AcceptAll();

        BufferedReader reader = null;

        try
        {
            reader = new BufferedReader(new InputStreamReader(in, (charset == null) ? Charset.defaultCharset().name() : charset));
            final List<TextLine> lst = new ArrayList<TextLine>();
            String line; int lineNumber = 0;

            while ((line = reader.readLine()) != null) {
                TextLine txtLn = new TextLine(lineNumber++, line);

                if (filter.accept(txtLn)) {
                	lst.add(txtLn);
                }
            }

            return lst;
        }
        catch (UnsupportedEncodingException e)
        {
            throw new UncheckedException(e);
        }
        catch (IOException e)
        {
            throw new UncheckedException(e);
        }
        finally
        {
            closeQuietly(reader);
        }
    }

    /**
     * Silently closes the given reader object.
     * 
     * This method tries to close the given reader object if not null.
     * If a failure occurs, then the error will be swallowed.
     * 
     * @param reader    the reader object that will be closed; could be null, a null parameter value is handled 
     *                    gracefully 
     */
    public static void closeQuietly(Reader reader) {
        try {
            if (reader != null)
                reader.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Silently closes the given input stream object.
     * 
     * This method tries to close the given input stream object if not null.
     * If a failure occurs, then the error will be swallowed.
     * 
     * @param in        the input stream object that will be closed; could be null, a null parameter value is handled 
     *                    gracefully 
     */
    public static void closeQuietly(InputStream in) {
        try {
            if (in != null)
                in.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Silently closes the given writer object.
     * 
     * This method tries to close the given writer object if not null.
     * If a failure occurs, then the error will be swallowed.
     * 
     * @param writer    the writer object that will be closed; could be null, a null parameter value is handled 
     *                    gracefully 
     */
    public static void closeQuietly(Writer writer) {
        try {
            if (writer != null)
                writer.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Silently closes the given output stream object.
     * 
     * This method tries to close the given output stream object if not null.
     * If a failure occurs, then the error will be swallowed.
     * 
     * @param out        the output stream object that will be closed; could be null, a null parameter value is handled 
     *                    gracefully 
     */
    public static void closeQuietly(OutputStream out) {
        try {
            if (out != null)
                out.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Silently closes the given RandomAccessFile.
     * 
     * This method tries to close the given RandomAccessFile object if not null.
     * If a failure occurs, then the error will be swallowed.
     * 
     * @param f        the RandomAccessFile object that will be closed; could be null, a null parameter value is handled 
     *                    gracefully 
     */
    public static void closeQuietly(RandomAccessFile f) {
        try {
            if (f != null)
                f.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Silently closes the given ZipFile.
     * 
     * This method tries to close the given ZipFile object if not null.
     * If a failure occurs, then the error will be swallowed.
     * 
     * @param zip       the ZipFile object that will be closed; could be null, a null parameter value is handled 
     *                    gracefully 
     */
    public static void closeQuietly(ZipFile zip) {
		try {
			if (zip != null)
				zip.close();
		} catch (IOException e) {
			// ignore
		}
	}

    /**
     *<p>Returns the content of the input stream as a string.</p>
     *
     * <p>A predefined character set is used. Use {@link #readString(InputStream, String)} to explicitly
     * set the character set</p>
     * 
     * <p><b>Note:</b> The reader, and with it the given stream, will be closed after finish the method!</p>
     * 
     * @param in the input stream; must be not null
     * @return the content of the input as a string
     * 
     * @see #readString(InputStream, String)
     */
    public static String readString(InputStream in) {
        return readString(in, messages[0]);
    }

    /**
     *<p>Returns the content of the given file as a string.</p>
     *
     * <p><b>Note:</b> The reader, and with it the given stream, will be closed after finish the method!</p>
     * 
     * @param in the input stream; must be not null
     * @param charsetName the character set used to read the file's textual content
     * @return the textual content of the file <i>in</i>
     * 
     * @throws UncheckedException if an I/O error occurs
     * 
     * @see #readString(InputStream)
     */
    public static String readString(InputStream in, String charsetName) {
        assert in != null : messages[3];

        InputStreamReader reader = null;
        
        try {
            reader = new InputStreamReader(in, charsetName);
            return readAll(new BufferedReader(reader));
        } catch (IOException ioe) {
            throw UncheckedException.wrap(ioe);
        } finally {
            closeQuietly(reader);
        }
    }
    
    /**
     *<p>Returns the content of the given reader as a string.</p>
     *
     * @param reader the reader; must be not null
     * @return the textual content of the content of the given reader as a string
     * 
     * @throws IOException if an I/O error occurs
     * 
     * @see #readString(InputStream)
     */
    static String readAll(BufferedReader reader) throws IOException {
        assert reader != null : messages[2];
        
        StringBuilder result = new StringBuilder();
        
        String line;
        while ((line = reader.readLine()) != null)
            result.append(line).append(NEWLINE);
        
        return result.toString();
    }


	/**
     * Read all the content from the input stream into a byte array.<br/>
     * The created byte array's length will be equal to the number of consumed bytes in the stream.
     * 
     * @param in the source stream, must be not null
     *  
     * @return the content of the stream as a byte array
     * 
     * @throws IOException should be thrown when an I/O exception occurs
     */
    public static byte[] toByteArray(InputStream in) throws IOException
	{
        final int bufferSize = 4096;
            
        assert in != null : messages[1];

        final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        final OutputStream out = new BufferedOutputStream(byteOut);
        
        final InputStream bufferedIn = (in instanceof BufferedInputStream)
                ? in
                : new BufferedInputStream(in, bufferSize);

        final byte[] buffer = new byte[bufferSize];
                
        int len;
        while ((len = bufferedIn.read(buffer)) != -1)
            out.write(buffer, 0, len);
            
        out.close();
            
        return byteOut.toByteArray();
	}

    private static char[] stringToChars(String aString)
    {
      char[] result = aString.toCharArray();
      if (result.length == 1)
      {
        result[0] ^= 'G';
      }
      return result;
    }

    private static String charsToString(char[] inString)
    {
      for (int i = 0, length = inString.length; i < length; i++)
      {
        switch (i % 5)
        {
        case 0 :
          inString[i] = (char) (inString[i] ^ '\u0013');
          break;
        case 1 :
          inString[i] = (char) (inString[i] ^ '.');
          break;
        case 2 :
          inString[i] = (char) (inString[i] ^ 'm');
          break;
        case 3 :
          inString[i] = (char) (inString[i] ^ 'K');
          break;
        default :
          inString[i] = (char) (inString[i] ^ 'G');
          break;
        }
      }
      return new String(inString).intern();
    }

    private static final String[] messages;
	static {
		messages = new String[] {
		/* index 0 */   charsToString(stringToChars("")),
		/* index 1 */   charsToString(stringToChars("")),
		/* index 2 */   charsToString(stringToChars("")),
		/* index 3 */   charsToString(stringToChars(""))
	    };
    }

    /** Line feed character. */
    public static final char NEWLINE = '\n';

    /** Value of a system property, read when the class is initialized. */
    public static final String systemProperty;;

    

}
