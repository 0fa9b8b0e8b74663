/*
 * Dispatches on the runtime type in replaceRefsByProxies, and every helper calls back into it for
 * each element, key or value, so nested structures are rebuilt to any depth. Containers are
 * rebuilt as new instances of the same class rather than changed in place. The exceptions are
 * EnumSets, Properties, and empty containers whose class name starts with proxyClassPrefix, which
 * are returned as they are. An Anything is unwrapped, its content converted and rewrapped, and if
 * the result carries an Oid the session supplies the managed UIProxy in its place.
 */
package com.solvozo.base.client;

import com.valnevo.common.ArrayUtilities;
import com.valnevo.common.ClassUtilities;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Oid;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Properties;

/**
 * Recursively replaces server side references contained in arrays, maps, collections and Anything objects by UIProxy
 * instances.
 */
public final class UIProxyHelper
{

	/**
	 * Class name prefix of empty collections and maps that are returned unchanged.
	 */
	private static final String proxyClassPrefix = decode("");

	private UIProxyHelper()
	{
	}

	/**
	 * XORs each character with a five-entry key, picked by index modulo 5, and interns the
	 * resulting string.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int[] key = { 6, 7, 68, 91, 110 };
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	/**
	 * The order of checks matters: an Object[] is handled first, then Map, Collection and
	 * Anything. Anything else, including null, for which every instanceof is false, is returned
	 * unchanged.
	 */
	public static Object replaceRefsByProxies(UISession session, Object obj)
	{
		if (obj instanceof Object[])
		{
			return replaceArrayRefs(session, (Object[]) obj);
		}
		else if (obj instanceof Map)
		{
			return replaceMapRefs(session, asMap(obj));
		}
		else if (obj instanceof Collection)
		{
			return replaceCollectionRefs(session, asCollection(obj));
		}
		else if (obj instanceof Anything)
		{
			return wrapAnything(session, (Anything) obj);
		}
		return obj;
	}

	/**
	 * The content is converted before it is rewrapped, so references nested inside an Anything
	 * become proxies too. The Oid check then runs on the new Anything, and only then is it swapped
	 * for the session's managed UIProxy.
	 */
	private static Object wrapAnything(UISession session, Anything anything)
	{
		Object content = anything.toObject();
		Object newContent = replaceRefsByProxies(session, content);
		Anything replacementAnything = new Anything(newContent);
		if (hasOid(replacementAnything))
		{
			return session.getManaged(UIProxy.class, replacementAnything);
		}
		return replacementAnything;
	}

	private static boolean hasOid(Object obj)
	{
		return obj instanceof Anything && Oid.fromAnything((Anything) obj) != null;
	}

	private static Object replaceCollectionRefs(UISession session, Collection<Object> value)
	{
		// EnumSets are returned unchanged
		if (value instanceof EnumSet< ? >)
		{
			return value;
		}

		Class<? extends Collection> valueClass = value.getClass();
		Collection<Object> newValue = null;
		// Both branches create the same kind of instance. The empty branch only differs in first
		// returning the original when its class name starts with proxyClassPrefix.
		if (value.size() == 0)
		{
			String className = valueClass.getName();
			if (className.startsWith(proxyClassPrefix))
			{
				return value;
			}
			newValue = (Collection<Object>) ClassUtilities.createInstance(valueClass);

		} else
		{
			newValue = (Collection<Object>) ClassUtilities.createInstance(valueClass);
		}

		// Each element is converted on its own. For an empty source the loop does nothing, and an
		// empty instance of the same class is returned.
		for (Object object : value)
		{
			newValue.add(replaceRefsByProxies(session, object));
		}
		return newValue;
	}

	/**
	 * Returns the original for Properties and for empty maps whose class name starts with
	 * proxyClassPrefix. EnumMaps keep their keys, and all other maps have both keys and values
	 * converted into a fresh instance of the same class.
	 */
	private static Map<Object, Object> replaceMapRefs(UISession session, Map value)
	{
		// Properties are returned unchanged
		if (value instanceof Properties)
		{
			return value;
		}

		Map oldMap = value;
		Map<Object, Object> newMap;

		Class<? extends Map> valueClass = value.getClass();
		if (0 == oldMap.size() && valueClass.getName().startsWith(proxyClassPrefix))
		{
			return value;
		}

		if (oldMap instanceof EnumMap)
		{
			// enum keys are kept, only the values are replaced
			newMap = toEnumMap(value);
			// toEnumMap has already copied every entry, so each put overwrites a copied value with
			// its converted form and the key set stays the same.
			for (Object object : oldMap.entrySet())
			{
				Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) object;
				newMap.put(entry.getKey(), replaceRefsByProxies(session, entry.getValue()));
			}
			return newMap;
		}
		// Keys are converted as well as values here, so two keys that convert to equal objects end
		// up as one entry in the new map.
		newMap = (Map<Object, Object>) ClassUtilities.createInstance(valueClass);
		for (Object object : oldMap.entrySet())
		{
			Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) object;
			Object key = replaceRefsByProxies(session, entry.getKey());
			Object subValue = replaceRefsByProxies(session, entry.getValue());
			newMap.put(key, subValue);
		}
		return newMap;
	}

	private static Object replaceArrayRefs(UISession session, Object[] array)
	{
		int length = array.length;
		// The loop writes indices 0 to array.length - 1 of the result from the converted source
		// elements.
		Object[] newArray = ArrayUtilities.newInstance(array);
		for (int i = 0; i < length; i++)
		{
			newArray[i] = replaceRefsByProxies(session, array[i]);
		}
		return newArray;
	}

	private static Map<Object, Object> toEnumMap(Map<Object, Object> map)
	{
		// Uses the EnumMap copy constructor, which for an EnumMap source keeps the key type even
		// when the map is empty.
		return new EnumMap(map);
	}

	private static Map<Object, Object> asMap(Object map)
	{
		return (Map) map;
	}

	private static Collection<Object> asCollection(Object collection)
	{
		return (Collection) collection;
	}

}
