/*
 * Answers keep-alive requests. Both handlers only write FINE log messages, so nothing is read from
 * the request stream and nothing is written to the response stream.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.logging.Level;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * a keep-alive pseudo command which only produces an empty response,
 * i.e. does nothing
 */
public class KeepAliveCommand extends ContainerCommand {
    /**
     * The two log texts; in each handler, entry 1 is logged before entry 0.
     */
    private static final String[] strings;
    
    // the strings are kept scrambled and decoded when the class is loaded
    static {
        // Each entry is decoded by XORing every char with a mask picked by index mod 5, cycling
        // 79, 100, 92, 32, 31. Index 6 gives 6 % 5 = 1, so the mask is 100. Results are interned.
        String[] scrambled = {"", ""};
        String[] decoded = new String[scrambled.length];
        for (int n = 0; n < scrambled.length; n++) {
            char[] chars = scrambled[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0: mask = 79; break;
                    case 1: mask = 100; break;
                    case 2: mask = 92; break;
                    case 3: mask = 32; break;
                    default: mask = 31; break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

	public KeepAliveCommand(ICommandInfo commandInfo) {
		super(commandInfo);
	}
	
	@Override
	protected void handleRequestContent(IObjectInputStream in)
			throws ServletException, IOException {
        if (!debugMode){
            // Checking the level first skips both log calls when FINE is off.
            if (fLog.isEnabledFor(Level.FINE)) {
                fLog.log(Level.FINE, strings[1]);
                fLog.log(Level.FINE, strings[0]);
            }
        }else{
            fLog.log(Level.FINE, strings[0]);
        }
	}

	@Override
	protected void writeResponseContent(IObjectOutputStream out)
			throws ServletException, IOException {
	    // The output stream is never touched, so the response carries no content from this
	    // command.
	    if (!debugMode){
            if (fLog.isEnabledFor(Level.FINE)) {
                fLog.log(Level.FINE, strings[1]);
                fLog.log(Level.FINE, strings[0]);
            }
        }else{
            fLog.log(Level.FINE, strings[0]);
        }
	}

}
