package com.solvozo.base.shared;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.valnevo.javaparser.Hide;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Hide()
public class CoderRegistry implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(CoderRegistry.class);

    private static final String[] strings;

    private final Map<String, IStreamCoder<?>> coders = new HashMap<String, IStreamCoder<?>>();

    private final Map<String, String> coderNames = new HashMap<String, String>();

    private final boolean strict;

    public CoderRegistry(boolean strict) {
        this.strict = strict;
    }

    public CoderRegistry() {
        this(true);
    }

    public <T> IStreamCoder<T> getCoder(String className) {
        boolean bypassed = ImagePaintAlignment.bypassed;
        if (className == null) {
            return null;
        }
        IStreamCoder<?> lookupCoder = lookupCoder(className);
        if (!bypassed) {
            if (lookupCoder == null) {
                Class<?> cls;
                try {
                    cls = ClassUtilities.forName(className);
                } catch (IllegalArgumentException e) {
                    logger.log(Level.WARNING, String.format(strings[2], className), e);
                    return null;
                }
                assert cls != null;
                if (ICallable.class.isAssignableFrom(cls)) {
                    lookupCoder = lookupCoder(ICallable.class.getName());
                } else if (!isStrict()) {
                    lookupCoder = findCoderForClass(cls);
                }
                if (lookupCoder != null) {
                    registerCoder(className, lookupCoder);
                    logger.info(String.format(strings[1], lookupCoder.getClass().getName(), className));
                }
            }
        }
        return castCoder(lookupCoder);
    }

    private <T> IStreamCoder<T> castCoder(IStreamCoder<?> streamCoder) {
        return (IStreamCoder<T>) streamCoder;
    }

    public <T> IStreamCoder<T> getCoder(Class<? extends T> type) {
        if (type == null) {
            return null;
        }
        return getCoder(type.getName());
    }

    public void registerCoder(String className, String coderClassName) {
        boolean bypassed = ImagePaintAlignment.bypassed;
        com.valnevo.common.AssertUtilities.assertNotNull(className, strings[4]);
        if (!bypassed) {
            if (coderClassName == null) {
                this.coderNames.remove(className);
                if (!bypassed) {
                    return;
                }
            }
            this.coderNames.put(className, coderClassName);
        }
    }

    public <T> void registerCoder(String className, IStreamCoder<T> streamCoder) {
        boolean bypassed = ImagePaintAlignment.bypassed;
        com.valnevo.common.AssertUtilities.assertNotNull(className, strings[4]);
        if (!bypassed) {
            if (streamCoder == null) {
                this.coders.remove(className);
                if (!bypassed) {
                    return;
                }
            }
            this.coders.put(className, streamCoder);
        }
    }

    public <T> void registerCoder(Class<? extends T> type, IStreamCoder<T> streamCoder) {
        com.valnevo.common.AssertUtilities.assertNotNull(type, strings[0]);
        registerCoder(type.getName(), streamCoder);
    }

    public boolean isStrict() {
        return this.strict;
    }

    /**
     * Retrieve an IStreamCoder by name
     * 
     * @param name The name of the coder
     * @return The coder object
     */
    private IStreamCoder<?> lookupCoder(String name) {
        boolean bypassed = ImagePaintAlignment.bypassed;
        assert name != null : strings[3];
        IStreamCoder<?> coder = this.coders.get(name);
        if (!bypassed) {
            if (coder == null) {
                String coderName = this.coderNames.get(name);
                if (coderName != null) {
                    coder = ClassUtilities.createInstance(coderName, IStreamCoder.class);
                    this.coders.put(name, coder);
                }
            }
        }
        return coder;
    }

    /**
     * Loop through class list and get first found coder for one of the classes.
     * 
     * @param instanceClass The instance class
     * @return The coder object
     */
    private IStreamCoder<?> findCoderForClass(Class<?> instanceClass) {
        assert instanceClass != null : strings[5];
        Iterator<Class<?>> it = ClassUtilities.getAllClassesAndInterfaces(instanceClass).iterator();
        while (it.hasNext()) {
            IStreamCoder<?> lookupCoder = lookupCoder(it.next().getName());
            if (lookupCoder != null) {
                return lookupCoder;
            }
        }
        return null;
    }

    // decodes the XOR-encoded string table
    static {
		String[] decoded = new String[6];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int state = -1;
		while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();

			for (int pos = 0; pos < chars.length; pos++) {
				char key;
				switch (pos % 5) {
				case 0:
					key = 'F';
					break;
				case 1:
					key = '=';
					break;
				case 2:
					key = 'x';
					break;
				case 3:
					key = ')';
					break;
				default:
					key = '\u0001';
					break;
				}
				chars[pos] = (char) ((int) chars[pos] ^ key);
			}

			switch (current) {
			case 0:
				target[index] = new String(chars).intern();
				target = decoded;
				index = 2;
				encoded = "";
				state = 1;
				continue;
			case 1:
				target[index] = new String(chars).intern();
				target = decoded;
				index = 3;
				encoded = "";
				state = 2;
				continue;
			case 2:
				target[index] = new String(chars).intern();
				target = decoded;
				index = 4;
				encoded = "";
				state = 3;
				continue;
			case 3:
				target[index] = new String(chars).intern();
				target = decoded;
				index = 5;
				encoded = "";
				state = 4;
				continue;
			case 4:
				target[index] = new String(chars).intern();
				break;
			default:
				target[index] = new String(chars).intern();
				target = decoded;
				index = 1;
				encoded = "";
				state = 0;
				continue;
			}
			break;
		}
		strings = decoded;
	}

}
