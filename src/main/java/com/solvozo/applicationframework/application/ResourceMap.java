package com.solvozo.applicationframework.application;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.ULCAbstractButton;
import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCContainer;
import com.solvozo.base.application.ULCLabel;
import com.solvozo.base.application.ULCMenu;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.application.util.KeyStroke;
import com.solvozo.base.application.util.ULCIcon;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * <p>Provides access to resources (internationalized messages, numbers, icons
 * etc.)  stored in ResourceBundle properties files.  Each ResourceMap has an
 * ordered list of ResourceBundle names.</p>
 * 
 * <p>Paths to ResourceBundle need to use the '.' separator, e.g.
 * customer.default to reference the file default in the directory customer.
 * All bundles of one ResourceMap have to reside in the same directory.
 * That list of bundles is searched for a String resource as appropriate for
 * the containing application's Locale.</p>
 */
public class ResourceMap implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every ResourceMap and keyed only by bundle names and locale, so maps with the same
	 * bundle list reuse one entry whatever their parent or charset. Entries stay until
	 * resetCache().
	 */
	private static Map<ResourceMapKey, ResourceMapCacheEntry> sResourceMapCache = Collections.synchronizedMap(new HashMap<ResourceMapKey, ResourceMapCacheEntry>(25));

	/**
	 * Writes the icons still held by the icon cache.
	 */
	@SuppressWarnings("unused")
	private void writeObject(final ObjectOutputStream out) throws IOException {
		// Default fields go first and the icon map follows. readObject must read them in the same
		// order.
		out.defaultWriteObject();
		// Only icons whose soft references have not been cleared are written. Cleared ones are
		// dropped and parsed again on demand.
		final Map<String, ULCIcon> map = new HashMap<String, ULCIcon>();
        final Set<Entry<String, SoftReference<ULCIcon>>> entrySet = fIconCache.entrySet();
        for (Entry<String, SoftReference<ULCIcon>> iconEntry : entrySet) {
            final ULCIcon icon = iconEntry.getValue().get();
            if (icon != null) {
               map.put(iconEntry.getKey(), icon);
            }
        }
        out.writeObject(map);
	}

	/**
	 * Restores the icon cache.
	 */
	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
	   // The field is transient, so its initializer does not run on deserialization. Without this
	   // line it would be null when icons are put back.
	   fIconCache = new HashMap<String, SoftReference<ULCIcon>>();
		in.defaultReadObject();
		final Map<String,ULCIcon> map = cast(in.readObject());
		final Set<Entry<String, ULCIcon>> entrySet = map.entrySet();
		for (Entry<String, ULCIcon> iconEntry : entrySet) {
		   fIconCache.put(iconEntry.getKey(), new SoftReference<>(iconEntry.getValue()));
		}
	}

	/**
	 * Keeps the unchecked-cast warning confined to this one helper.
	 */
	@SuppressWarnings("unchecked")
   private static Map<String, ULCIcon> cast(final Object object) {
		return (Map<String, ULCIcon>)object;
	}

	/**
	 * Maps that already hold a cache entry keep using it until their locale changes.
	 */
	public static void resetCache() {
	   sResourceMapCache.clear();
	}

	private static final Logger LOG = Logger.getLogger(ResourceMap.class);

	private final ResourceMap fParent;

	private final List<String> fBundleNames;
	private Locale fLocale;
	private String fResourcesDir;
	private transient Map<String,SoftReference<ULCIcon>> fIconCache = new HashMap<String,SoftReference<ULCIcon>>();
	private ResourceMapCacheEntry fCacheEntry;
	private final ILocaleProvider fLocaleProvider;
	private String fCharsetName = "iso-8859-1"; //default charset for resources

    public static final String EXPRESSION_NULL = "null", CONSTANT_BEGIN = "#{", EXPRESSION_BEGIN = "${", EXPRESSION_END = "}";
    public static final String STYLE_CLIENT_PROPERTY = "ulc.style";
    
	/**
	 * Constructs a ResourceMap with the specified parent map and bundle names.
	 * Resources files will be loaded from the files specified by the bundle
	 * names and localized according to the user's current Locale.
	 * 
	 * @param aParent
	 *            -- optional "fallback" ResourceMap to search for keys not
	 *            defined by this ResourceMap, may be null
	 * @param aBundleNames
	 *            -- paths to ResourceBundles,
	 *            non-null
	 *            
	 * @see ResourceMap#getParent()
	 * @see ResourceMap#getBundleNames()
	 * @see ResourceMap#getClassLoader()
	 * @see ResourceMap#getResourcesDir()
	 */
	public ResourceMap(final ResourceMap aParent, final List<String> aBundleNames) {
		this(aParent, aBundleNames, ClientContextLocaleProvider.getInstance());
	}
	
	public ResourceMap(final ResourceMap aParent, final List<String> aBundleNames, final ILocaleProvider aLocaleProvider) {
		AssertUtilities.assertNotNull(aBundleNames, "bundle names");
		AssertUtilities.assertNotNull(aLocaleProvider, "locale provider");

		// Iterate through the List of bundle names, make sure
		// that all of the files in the list comes from the the
		// same resources directory.
		for (String bundleName : aBundleNames) {
			// Each name needs a '.', or getBaseDir throws StringIndexOutOfBoundsException. An
			// empty list leaves fResourcesDir null, and the replace call below then throws
			// NullPointerException.
			AssertUtilities.assertNotBlank(bundleName, "bundle name");
			final String baseDir = getBaseDir(bundleName);
			if (fResourcesDir == null ) {
				fResourcesDir = baseDir;
			}
			else if( !baseDir.equals(fResourcesDir) ) {
					throw new IllegalArgumentException("all bundle files " +
						" must be from the the same directory (" + bundleName + " not in " + fResourcesDir + ")" );
			}
		}
		fLocaleProvider = aLocaleProvider;
		// Convert from package form to path form.
		fResourcesDir = fResourcesDir.replace('.','/') + "/";

		fParent = aParent;
		// Copied and wrapped, so later changes to the caller's list do not affect this map or its
		// cache key.
		fBundleNames = Collections.unmodifiableList(new ArrayList<String>(aBundleNames));
		// Snapshot of the locale. getCacheEntry compares it with the provider on every access and
		// reloads when they differ.
		fLocale = aLocaleProvider.getLocale();	
	}
	
	/**
	 * Identical to this(aParent, Arrays.asList(aBundleNames))
	 * 
	 * @param aParent
	 * @param aBundleNames
     * 
	 * @see ResourceMap#ResourceMap(ResourceMap,List)
	 * @see ResourceMap#getParent()
	 * @see ResourceMap#getBundleNames()
	 * @see ResourceMap#getClassLoader()
	 * @see ResourceMap#getResourcesDir()
	 */
	public ResourceMap(final ResourceMap aParent, final String ... aBundleNames) {
		this(aParent, Arrays.asList(aBundleNames));
	}
	
	public ResourceMap(final ResourceMap aParent, final ILocaleProvider aLocaleProvider, final String ... aBundleNames) {
		this(aParent, Arrays.asList(aBundleNames), aLocaleProvider);
	}
	
	private String getBaseDir(final String aBundlePath) {
		// Everything before the last dot, e.g. "a.b.c" gives "a.b".
		return aBundlePath.substring(0, aBundlePath.lastIndexOf('.'));
	}

	/**
	 * @return the ResourceMap that will be searched for keys not found by this
	 *         ResourceMap, may be null
	 */
	public ResourceMap getParent() {
		return fParent;
	}

	/**
	 * @return the names of resource properties files that will be searched for
	 *         keys in the ordered specified, never null
	 */
	public List<String> getBundleNames() {
		return fBundleNames;
	}

	/**
	 * @return the classLoader used to load resource bundle
	 */
	public ClassLoader getClassLoader() {
		return ClassUtilities.getDefaultClassLoader();
	}
	/**
	 * @return the directory containing this maps resource files, .e.g.
	 * com/ULCJ/resources/.
	 */
	public String getResourcesDir() {
		return fResourcesDir;
	}

	/**
	 * Returns true if this ResourceMap contains the specified key. A
	 * ResourceMap contains a key if it contains a key value entry in any of the
	 * resource bundles defined by it.
	 * 
	 * @param aKey
	 *            - the key whose presence in this map is to be tested, must not
	 *            be null
	 * @return true if the specified key has a mapping, otherwise false
	 */
	public boolean containsKey(final String aKey) {
		final ResourceMap parent = getParent();
		return getMap().containsKey(aKey) || (parent != null && parent.containsKey(aKey));
	}

	/**
	 * Return a {@link Map} containing all keys and values defined especially for this
	 * ResourcesMap. Note that this ignores all entries of a possible parent.
	 * That is, this map might be empty, even if a parent map contains entries.
	 * 
	 * @return the map containing any definitions made into this resource map.
	 */
	protected Map<String,String> getMap() {
	    return getCacheEntry().getMap();
	}
	
	private ResourceMapCacheEntry getCacheEntry() {
	    // Reloading is cheap when another map has already put an entry for the same bundles and
	    // locale into the static cache.
	    if(fCacheEntry == null || !fLocale.equals(fLocaleProvider.getLocale())) {
	        fCacheEntry = loadResources();
	    }
        return fCacheEntry;
    }
	
	/**
	 * Load the resources from the resource bundles for this resource
	 * map.
	 * @return ResourceMapCacheEntry either loaded from cache or created from the resource bundles
	 */
	private synchronized ResourceMapCacheEntry loadResources() {
		// Must be set before the key is built and before createResourceBundle runs, because both
		// use fLocale.
		fLocale = fLocaleProvider.getLocale();
        ResourceMapKey key = new ResourceMapKey(getBundleNames(),fLocale);
		ResourceMapCacheEntry cacheEntry = sResourceMapCache.get(key);
		if (cacheEntry == null) {
			
	        final Map<String,String> resourceMap = new HashMap<String, String>();
			List<String> bundleNames = getBundleNames();
			// Iterate through the bundle in reverse order so
			// that bundles earlier in the list can overwrite
			// values from bundles later in the list.
			for (int i = bundleNames.size() - 1; i >= 0; i--) {
                final ResourceBundle bundle = createResourceBundle(bundleNames.get(i));
                // A missing bundle has already become null and is skipped, so a map can have no
                // entries of its own.
                if (bundle != null) {
					Enumeration<String> keys = bundle.getKeys();
					while (keys.hasMoreElements()) {
					   String theKey = keys.nextElement();
					   resourceMap.put(theKey, bundle.getString(theKey));
					}
				}
			}
			// The key set also takes in the parent's keys, recursively, but the value map does
			// not. getResource reaches parent values through the parent chain instead.
			Set<String> resourceKeySet = new HashSet<String>(resourceMap.keySet());
			if (getParent() != null) {
                resourceKeySet.addAll(getParent().getResourceKeySet());
            }
			cacheEntry = new ResourceMapCacheEntry(resourceMap, resourceKeySet);
			sResourceMapCache.put(key, cacheEntry);
		}
		return cacheEntry;
	}
    protected ResourceBundle createResourceBundle(final String aBundleName) {
        try {
        	return CharsetResourceBundle.getBundle(aBundleName, fLocale, getClassLoader(), fCharsetName);
        } catch (MissingResourceException e) {
            // A missing bundle is not an error; its keys are simply absent.
            return null;
        }
    }


	protected Set<String> getResourceKeySet() {
	    return getCacheEntry().getResourceKeySet();
	}

	protected String getResource(String aKey) {
		String value = getMap().get(aKey);
		// The nearest map that defines the key wins, and parents are consulted only on a miss.
		return value != null ? value : ((getParent() != null) ? getParent().getResource(aKey) : null);
	}

	/**
	 * Returns the Object value for the specified key or null if the key is not
	 * found (the ResourceBundle does not contain the specified key).
	 * <p>
	 * Throws a LookupException if the key is found in the resources, but the
	 * value is not correctly encoded.
	 * 
	 * @param aKey
	 *            - the key for the resource we're seeking
	 * @param aResultType
	 *            -- the desired return type
	 * @return the resource found or null if not found
	 * 
	 * @throws LookupException
	 *             if the key is found but the resource string can not be parsed
	 *             to the correct type
	 */
	public Object getObject(final String aKey, final Class<?> aResultType) {
	    AssertUtilities.assertNotNull(aResultType, "type");
        AssertUtilities.assertNotNull(aKey, "key");
		
		String resourceString = getResource(aKey);
		// ${...} substitution runs before the #{ check, so a constant name can itself be built
		// from other keys.
		resourceString = evaluateExpression(resourceString, aResultType, aKey);
		
		Object result = resourceString;
		if (resourceString != null) {
		    if (resourceString.startsWith(CONSTANT_BEGIN)) {
		        // Constants, then substitute and eventually convert to String
		        result = lookupConstant(aKey, aResultType, resourceString);
		        // A non-String constant is turned into a String only when a String is requested.
		        // Any other type mismatch is returned as is, and the caller's cast may fail.
		        if (!aResultType.isInstance(result) && String.class.isAssignableFrom(aResultType)) {
		            result = result.toString();
		        }
		    } 
			else {
			    // A String request for a plain value returns the text unchanged, with no
			    // converter.
			    if (!aResultType.isInstance(resourceString)) {
					boolean isIconClass = ULCIcon.class.isAssignableFrom(aResultType);
					// The icon cache is keyed by the resource text, not the key, so keys with the
					// same text share one icon. A cleared reference falls through to parsing
					// again.
					if(isIconClass && fIconCache.containsKey(resourceString)) {
						SoftReference<ULCIcon> softReference = fIconCache.get(resourceString);
						assert softReference != null : "Unspecified reference.";
						ULCIcon icon = softReference.get();
						if(icon != null) {
							return icon;
						}
					}
					
					// A missing converter and a parse failure both surface as LookupException
					// carrying the key and type.
					IResourceConverter converter = AbstractResourceConverter.forType(aResultType);
					try {
						if (converter == null) {
						    throw new LookupException("no converter defined", aKey, aResultType);
						}
						result = converter.parseString(resourceString, this);
						
						if(isIconClass) {
							fIconCache.put(resourceString, new SoftReference<>((ULCIcon) result));
						}
					}
					catch (AbstractResourceConverter.ResourceConverterException e) {
					    AbstractResourceConverter.ResourceConverterException rce = e;
						throw new LookupException(rce.getMessage(), aKey, aResultType, rce);
					}
				}
			}
		}
			
		return result;
	}

	/**
	 * Looks up a Constant with the name defined in aResourceString 
	 * @param aKey
	 * @param aResultType
	 * @param aResourceString
	 * @return Object which looks up the constant name. 
	 */
	private Object lookupConstant(String aKey, Class<?> aResultType, String aResourceString) {
        Object result;
        if (aResourceString.endsWith(EXPRESSION_END)) {
            // Strips "#{" and "}". Example: "#{a.b.C.FIELD}" gives class "a.b.C" and field
            // "FIELD".
            String constantName = aResourceString.substring(2, aResourceString.length() - 1);
            // First call lastIndexOf in order to check if the class is defined
            final int dotAfterClassname = constantName.lastIndexOf('.');
            // Also rejects a leading dot such as "#{.FIELD}", where the class part would be empty.
            if (dotAfterClassname <= 0) {
                throw new LookupException("No Classname defined in constant expression" + aResourceString + "<", aKey, aResultType);
            } else {
                // First try to load the class as configured
                String fullClassName = constantName.substring(0, dotAfterClassname);
                final int dotBeforeClassSimpleName = fullClassName.lastIndexOf('.');
                String classSimpleName = fullClassName.substring(dotBeforeClassSimpleName < 0 ? 0 : dotBeforeClassSimpleName + 1);
                if (dotBeforeClassSimpleName < 0) {
                    // A bare class name is resolved in com.solvozo.base.application, e.g.
                    // "#{Foo.BAR}" loads com.solvozo.base.application.Foo.
                    fullClassName = "com.solvozo.base.application." + classSimpleName;
                }
                String fieldName = constantName.substring(dotAfterClassname + 1);
                Class<?> clazz;
                try {
                    // Initializing the class ensures its static fields are assigned before they
                    // are read.
                    clazz = Class.forName(fullClassName, true, getClassLoader());
                } catch (ClassNotFoundException ex) {
                    throw new LookupException("Class not found in constant expression >" + aResourceString + "<", aKey, aResultType, ex);
                } catch (Exception ex) {
                    throw new LookupException("Error on loading class in constant expression >" + aResourceString + "<", aKey, aResultType, ex);
                }
                try {
                    // getField finds public fields only, including inherited ones. Reading with a
                    // null instance works only for static fields; anything else ends in the "could
                    // not be read" exception.
                    Field constant = clazz.getField(fieldName);
                    result = constant.get(null);
                } catch (NoSuchFieldException ex) {
                    throw new LookupException("Field not defined in constant expression >" + aResourceString + "<", aKey, aResultType, ex);
                } catch (Exception ex) {
                    throw new LookupException("Field could not be read in constant expression >" + aResourceString + "<", aKey, aResultType, ex);
                }
            }
        } else {
            throw new LookupException("Missing closing " + EXPRESSION_END + " in constant expression >" + aResourceString + "<", aKey, aResultType);
        }
        return result;
    }

	/**
	 * Replaces all expressions in aResourceString 
	 * @param aResourceString
	 * @return String result of the replaced expressions
	 */
	private String evaluateExpression(String aResourceString, Class aResultType, String aKey) {
        if (aResourceString == null) {
            return aResourceString;
        }
        String result = aResourceString;
        int expStart = result.indexOf(EXPRESSION_BEGIN);
        while (expStart > -1) {
            if (isNotEscaped(result, expStart)) {
                // Expression to resolve
                int expEnd = result.indexOf(EXPRESSION_END, expStart + EXPRESSION_BEGIN.length());
                if (expEnd < 0) {
                    throw new LookupException("Missing closing " + EXPRESSION_END + " in expression >" + aResourceString + "<", aKey, aResultType);
                }
                String expression = result.substring(expStart + EXPRESSION_BEGIN.length(), expEnd);
                if (expression.length() == 0) {
                    throw new LookupException("Empty expression in >" + aResourceString + "<", aKey, aResultType);
                }
                // null expression leads to null value
                if (expression.equals(EXPRESSION_NULL)) {
                    // A ${null} anywhere makes the whole value null, discarding any surrounding
                    // text.
                    return null;
                }
                // Expression is a simple property of the same resource map
                String expressionResult = getString(expression);
                if (expressionResult == null) {
                    throw new LookupException("Expression results in NULL >" + aResourceString + "<", aKey, aResultType);
                }
                // An escaped backslash before the expression is reduced to one backslash
                int insertAt = escapeCharOnPosition(result, expStart - 1) ? expStart - 1 : expStart;
                result = result.substring(0, insertAt) + expressionResult + result.substring(expEnd + 1);
                // Searching resumes after the inserted text, because the substituted value has
                // already been fully resolved.
                expStart = result.indexOf(EXPRESSION_BEGIN, insertAt + expressionResult.length());
            } else {
                // Remove the escaping backslash, continue with next expression
                result = result.substring(0, expStart - 1) + result.substring(expStart);
                expStart = result.indexOf(EXPRESSION_BEGIN, expStart + 1); 
            }
        }
        return result;
    }

    /**
     * Returns true when the $ at this position is not escaped 
     *
     * @param result 
     * @param expStart position of $ 
     */
    private boolean isNotEscaped(String result, int expStart) {
        // Escaped only when exactly one backslash precedes the "$". Two backslashes mean an
        // escaped backslash followed by a live expression. Only two positions are checked.
        if (!escapeCharOnPosition(result, expStart - 1) || escapeCharOnPosition(result, expStart - 2)) {
            return true;
        }
        return false;
    }
    private boolean escapeCharOnPosition(String result, int pos) {
        if (pos >= 0) {
            if (result.charAt(pos) == '\\') {
                return true;
            }
        }
        return false;
    }

    public String getString(String aKey, Object ... aParameters) {
        String result = (String) getObject(aKey, String.class);
        if (aParameters != null && aParameters.length > 0 && result != null) {
            // MessageFormat is applied only when parameters are given. Only then do apostrophes
            // and braces in the value take on their quoting meaning.
            MessageFormat messageFormat = new MessageFormat(result, fLocale);
            result = messageFormat.format(aParameters);
        }
        return result;
    }
	
	public final Boolean getBoolean(String aKey) {
		return (Boolean)getObject(aKey, Boolean.class);
	}

	public final Integer getInteger(String aKey) {
		return (Integer)getObject(aKey, Integer.class);
	}

	public final Long getLong(String aKey) {
		return (Long)getObject(aKey, Long.class);
	}

	public final Short getShort(String aKey) {
		return (Short)getObject(aKey, Short.class);
	}

	public final Byte getByte(String aKey) {
		return (Byte)getObject(aKey, Byte.class);
	}

	public final Float getFloat(String aKey) {
		return (Float)getObject(aKey, Float.class);
	}

	public final Double getDouble(String aKey) {
		return (Double)getObject(aKey, Double.class);
	}
	
	public final ULCIcon getULCIcon(String aKey) {
		return (ULCIcon)getObject(aKey, ULCIcon.class);
	}

	public final Font getFont(String aKey) {
		return (Font)getObject(aKey, Font.class);
	}

	public final Color getColor(String aKey) {
		return (Color)getObject(aKey, Color.class);
	}

	public final KeyStroke getKeyStroke(String aKey) {
		return (KeyStroke)getObject(aKey, KeyStroke.class);
	}

	public Integer getKeyCode(String aKey) {
		KeyStroke keyStroke = getKeyStroke(aKey);
		// Null when the key is absent or resolves to null.
		return keyStroke == null ? null : Integer.valueOf(keyStroke.getKeyCode());
	}

	/**
	 * Injects all the resources from the resource file into the {@link ULCComponent}.  This reads
	 * the values from the resource map and calls the setter for the component with the same name
	 * as the key.  e.g. a resource key <tt>firstButton.text</tt> injects the text into the component <tt>firstButton</tt>,
	 * converting the resource value to a String.
	 * Keys prefixed with the simple class names of the component's class hierarchy are injected first,
	 * then keys prefixed with the style, then keys prefixed with the component name.
	 * The style is the value of the key <tt>firstButton.style</tt> or, if that is not defined,
	 * the client property {@value #STYLE_CLIENT_PROPERTY}.
	 * 
	 * @param aTarget -- what component with a property to inject keys into.  Not null.
	 */
	public void injectComponent(final ULCComponent aTarget) {
	    AssertUtilities.assertNotNull(aTarget, "target");

	    // Collect possible property keys, lower precedence first.
	    Map<String,String> propertyKeys = new HashMap<String, String>();
	    // Later puts overwrite earlier ones per property name, giving the precedence: superclass
	    // keys, subclass keys, style keys, then name keys.
	    fillResourceKeys(propertyKeys, aTarget.getClass(), ULCComponent.class);

	    final String name = aTarget.getName();
        // A blank name skips the "<name>.style" lookup, and the client property is used instead.
        String style = !StringUtilities.isBlank(name) ? getString(name + "." + "style") : null;
        if (style == null) {
	        final Object styleProperty = aTarget.getClientProperty(STYLE_CLIENT_PROPERTY);
            style = styleProperty != null ? styleProperty.toString() : null;
        }
	    if (style != null) {
	        fillResourceKeys(propertyKeys, style);
	    }
	    if (!StringUtilities.isEmpty(name)) {
	        fillResourceKeys(propertyKeys, name);
	    }

	    // For every property collected above, inject resource values.
	    final Set<Entry<String, String>> entrySet = propertyKeys.entrySet();
        for (Entry<String, String> propertyKeyEntry : entrySet) {
	        final String key = propertyKeyEntry.getValue();
	        final String propertyName = propertyKeyEntry.getKey();
	        Object value;
	        Class<?> propertyType;
	        try {
	            // Keys naming no property on the target are skipped silently.
	            propertyType = PropertyUtils.getPropertyType(aTarget, propertyName);
	        } catch (Exception e) {
	            // Property does not exists
	            propertyType = null;
	        } 
	        if (propertyType != null) {
	            value = getObject(key, propertyType);
	            // Text for buttons and labels goes through MnemonicTextUtils. The String cast
	            // relies on their text property being of type String.
	            if (propertyName.equals("text") && (aTarget instanceof ULCAbstractButton || aTarget instanceof ULCLabel)) {
	                if (aTarget instanceof ULCAbstractButton) {
	                    MnemonicTextUtils.setMnemonicText((ULCAbstractButton)aTarget, (String)value);
	                }
	                if (aTarget instanceof ULCLabel) {
	                    MnemonicTextUtils.setMnemonicText((ULCLabel)aTarget, (String)value);
	                }
	            }
                else {
	                try {
	                    PropertyUtils.setProperty(aTarget, propertyName, value);
	                } catch (Exception e) {
	                    // The cause is not chained. The message carries only key, value and
	                    // component.
	                    throw new PropertyInjectionException("Could not set property", aTarget, key, value);
	                }
	            }
	        }
	    }
	}

	/**
	 * Find and reads keys up the class hierarchy, {@code endClass} defining the end of the scanned hierarchy.
	 * @param startClass starting point
	 * @param endClass end point
	 * @param <T> value for {@code endClass}.
	 */
	private <T> void fillResourceKeys(Map<String, String> aPropertyKeys, Class<? extends T> startClass, Class<T> endClass) {
	    List<String> classes = new ArrayList<String>();
	    // Walks from the concrete class up to and including endClass.
	    for (Class<?> clazz = startClass; clazz != endClass.getSuperclass(); clazz = clazz.getSuperclass()) {
	        classes.add(clazz.getSimpleName());
	    }
	    // From the top.
        for (int i = classes.size() - 1; i >= 0; i--) {
	        fillResourceKeys(aPropertyKeys, classes.get(i));
	    }
	}

	private void fillResourceKeys(Map<String, String> aPropertyKeys, String aPropertyPrefix) {
        // The trailing dot keeps prefix "name" from matching keys like "nameX.text".
        aPropertyPrefix += ".";
        List<String> resourceKeys = resourceKeysFor(aPropertyPrefix);
        for (String key : resourceKeys) {
            if (key.length() == aPropertyPrefix.length()) {
                // A key that is exactly "prefix." is still stored, under an empty property name.
                LOG.log(Level.WARNING, "Missing property name for key " + key);
            }
            String propertyName = key.substring(aPropertyPrefix.length());
            aPropertyKeys.put(propertyName, key);
        }
    }

    /**
	 * Returns all the resource keys of this ResourceMap which begin with the given prefix. 
	 */
	public List<String> getResourceKeys(String aPrefixString) {
		// Only the public entry point rejects blank prefixes. The internal callers always pass
		// "prefix." and never a blank one.
		if (aPrefixString == null || aPrefixString.trim().length() == 0) {
	        throw new IllegalArgumentException("prefix must not be null nor empty");
	    }
		return resourceKeysFor(aPrefixString);
	}

	private List<String> resourceKeysFor(String aPrefixString) {
	    ArrayList<String> result = new ArrayList<String>();
	    // Includes the parent chain's keys, so injection and prefix queries also see inherited
	    // keys.
	    Set<String> keys = getResourceKeySet();
        for (String key : keys) {
	        if (key.startsWith(aPrefixString)) {
                result.add(key);
            }
	    }
	    return result;
    }
	 
	/**
     * Call this method in order to inject the resource propertys recursively
     */
	public void injectComponents(final ULCComponent aTarget) {
		injectComponent(aTarget);
		ULCComponent[] componentArray = new ULCComponent[0];
		
		if (aTarget instanceof ULCMenu) {
		    componentArray = ((ULCMenu)aTarget).getMenuComponents();
		}
		// When a target is both a menu and a container, getComponents wins because it is assigned
		// last.
		if (aTarget instanceof ULCContainer) {
		    componentArray = ((ULCContainer)aTarget).getComponents();
		}
		
        for (final ULCComponent element : componentArray) {
            injectComponents(element);
        }
	}
	
	/**
	 * Affects only bundles loaded later. A cached entry for the same bundles and locale is reused
	 * whatever charset it was read with.
	 */
	public void setCharsetName(String aCharsetName) {
		AssertUtilities.assertNotBlank(aCharsetName, "charset name");
		this.fCharsetName = aCharsetName;
	}
	
	public static class LookupException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public LookupException(String aMessage, String aKey,
				Class<?> aResultType) {
			this(aMessage, aKey, aResultType, null);
		}

		public LookupException(String aMessage, String aKey,
				Class<?> aResultType, Exception aWrapped) {
			super(aMessage + ": key " + aKey + " type " + aResultType, aWrapped); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}

	public static class PropertyInjectionException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public PropertyInjectionException(String aMessage,
				ULCComponent aComponent, String aKey, Object aValue) {
			super(aMessage + " key:" + aKey //$NON-NLS-1$
					+ " value:" + aValue + " component:" + aComponent); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}
 
}
