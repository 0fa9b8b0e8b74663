package com.solvozo.license;

import java.io.Serializable;

public class TextLine implements Serializable {
    private static final long serialVersionUID = 1L;
    private String text;
    private int lineNumber;

    public TextLine(int lineNumber, String text) {
        assert text != null : messages[1];

        this.lineNumber = lineNumber;
        setText(text);
    }

    /**
     * @return the text of this line
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the text of this line to the given string.
     * 
     * @param text the new content of this line.
     */
    public void setText(String text) {
        this.text = text;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    @Override
    public boolean equals(Object obj) {
    	if (obj == this)
    		return true;

    	if (!(obj instanceof TextLine))
            return false;
        
        TextLine line = (TextLine) obj;
        
        return getText().equals(line.getText());
    }
    
    @Override
    public int hashCode() {
        return getText().hashCode();
    }
    
    @Override
    public String toString()
    {
        return new StringBuilder().append(getLineNumber()).append(messages[0]).append(getText()).toString();
    }
    
    private static final String[] messages;
    static {
	messages = new String[] {
	/* index 0 */ charsToString("".toCharArray()),
	/* index 1 */ charsToString("".toCharArray())
	};
    }
    private static String charsToString(char[] inString)
    {
      for (int i = 0, length = inString.length; i < length; i++)
      {
        switch (i % 5)
        {
        case 0 :
          inString[i] = (char) (inString[i] ^ 'z');
          break;
        case 1 :
          inString[i] = (char) (inString[i] ^ '\u0014');
          break;
        case 2 :
          inString[i] = (char) (inString[i] ^ '\n');
          break;
        case 3 :
          inString[i] = (char) (inString[i] ^ '\u0003');
          break;
        default :
          inString[i] = (char) (inString[i] ^ 'S');
          break;
        }
      }
      return new String(inString).intern();
    }
}
