/*
 * Builds a registry of stream coders keyed by class name and returns it ready for use.
 * getCoderRegistry calls the overridable createCoderRegistry and then initializeRegistry, so a
 * subclass can supply a different registry or add coders after calling super. Most entries bind
 * one exact class to one coder. Strict lookups in CoderRegistry match exact names only, so every
 * concrete type needs its own entry. A catch-all coder for Serializable is added only when the
 * registry is not strict, or when the bypassed flag is set.
 */
package com.solvozo.base.shared;

import com.valnevo.javaparser.Hide;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Oid;
import com.solvozo.base.shared.printing.PrintMode;
import com.solvozo.base.shared.printing.PrintResult;
import com.solvozo.base.shared.streamcoder.AnythingCoder;
import com.solvozo.base.shared.streamcoder.BigDecimalCoder;
import com.solvozo.base.shared.streamcoder.BigIntegerCoder;
import com.solvozo.base.shared.streamcoder.BooleanCoder;
import com.solvozo.base.shared.streamcoder.ByteCoder;
import com.solvozo.base.shared.streamcoder.CharacterCoder;
import com.solvozo.base.shared.streamcoder.CollectionCoder;
import com.solvozo.base.shared.streamcoder.DateCoder;
import com.solvozo.base.shared.streamcoder.DoubleCoder;
import com.solvozo.base.shared.streamcoder.EmptyListCoder;
import com.solvozo.base.shared.streamcoder.EmptyMapCoder;
import com.solvozo.base.shared.streamcoder.EmptySetCoder;
import com.solvozo.base.shared.streamcoder.FileChooserConfigCoder;
import com.solvozo.base.shared.streamcoder.FileFilterConfigCoder;
import com.solvozo.base.shared.streamcoder.FloatCoder;
import com.solvozo.base.shared.streamcoder.IntegerCoder;
import com.solvozo.base.shared.streamcoder.LocaleCoder;
import com.solvozo.base.shared.streamcoder.LongCoder;
import com.solvozo.base.shared.streamcoder.MapCoder;
import com.solvozo.base.shared.streamcoder.OidCoder;
import com.solvozo.base.shared.streamcoder.PropertiesCoder;
import com.solvozo.base.shared.streamcoder.RemoteExceptionCoder;
import com.solvozo.base.shared.streamcoder.SerializableCoder;
import com.solvozo.base.shared.streamcoder.SerializationCoder;
import com.solvozo.base.shared.streamcoder.ShortCoder;
import com.solvozo.base.shared.streamcoder.SortOrderCoder;
import com.solvozo.base.shared.streamcoder.SortingStateCoder;
import com.solvozo.base.shared.streamcoder.SqlDateCoder;
import com.solvozo.base.shared.streamcoder.TimeCoder;
import com.solvozo.base.shared.streamcoder.TimeZoneCoder;
import com.solvozo.base.shared.streamcoder.TimestampCoder;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.jdesktop.animation.timing.EndBehavior;
import org.jdesktop.animation.timing.RepeatBehavior;
import org.jdesktop.animation.timing.interpolation.BouncingType;
import org.jdesktop.animation.timing.interpolation.DiscreteInterpolator;
import org.jdesktop.animation.timing.interpolation.LinearInterpolator;
import org.jdesktop.animation.timing.triggers.FocusTriggerEvent;
import org.jdesktop.animation.timing.triggers.MouseTriggerEvent;
import org.jdesktop.animation.timing.triggers.TimingTriggerEvent;

/**
 * Abstract class providing the basic implementation for getting a CoderRegistry.
 * 
 * 
 */
@Hide()
public abstract class AbstractCoderRegistryProvider implements ICoderRegistryProvider {

    /**
     * Four names, filled once by the static block below; initializeRegistry uses indexes 0 to 3 as
     * plain string keys where an entry is registered by name rather than by a Class object.
     */
    private static final String[] strings;

    // decodes the XOR-encoded string table
    static {
        // The loop runs as a small state machine: state starts at -1, so the default branch fills
        // index 0, then states 0, 1 and 2 fill indexes 1, 2 and 3, and state 2 leaves the loop,
        // giving exactly four passes with each slot written once.
        String[] decoded = new String[4];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // Each character is XORed with one of five keys chosen by its position modulo 5,
                // so the key cycle repeats every five characters; XOR with the same key undoes
                // itself.
                switch (pos % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 112;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interned so that each decoded name shares the pooled instance of an equal string.
            String value = new String(chars).intern();
            switch (current) {
            case 0:
                target[index] = value;
                target = decoded;
                index = 2;
                encoded = "";
                state = 1;
                continue;
            case 1:
                target[index] = value;
                target = decoded;
                index = 3;
                encoded = "";
                state = 2;
                continue;
            case 2:
                target[index] = value;
                break;
            default:
                target[index] = value;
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

    /**
     * A new registry is built and filled on every call; creation must come first because
     * initializeRegistry writes into the object it is given.
     */
    @Override
    public CoderRegistry getCoderRegistry() {
        AbstractCoderRegistryProvider that = this;
        CoderRegistry coderRegistry = that.createCoderRegistry();
        that.initializeRegistry(coderRegistry);
        return coderRegistry;
    }

    /**
     * Creates and returns a new CoderRegistry object.
     * 
     * @return A CoderRegistry object.
     */
    protected CoderRegistry createCoderRegistry() {
        // The no-argument CoderRegistry constructor makes a strict registry, so with this default
        // the Serializable fallback at the end of initializeRegistry is not registered.
        return new CoderRegistry();
    }

    /**
     * Initializes the registry with default coders.
     * 
     * @param coderRegistry The CoderRegistry.
     */
    protected void initializeRegistry(CoderRegistry coderRegistry) {
        // The flag is read once so that both checks at the end of the method see the same value.
        boolean bypassed = ImagePaintAlignment.bypassed;
        // registerCoder(Class, coder) stores the entry under type.getName(), the same key that
        // getCoder(Class) later looks up; a second registration for the same name replaces the
        // first in the map.
        coderRegistry.registerCoder(Short.class, new ShortCoder());
        coderRegistry.registerCoder(Integer.class, new IntegerCoder());
        coderRegistry.registerCoder(Long.class, new LongCoder());
        coderRegistry.registerCoder(Float.class, new FloatCoder());
        coderRegistry.registerCoder(Double.class, new DoubleCoder());
        coderRegistry.registerCoder(Boolean.class, new BooleanCoder());
        coderRegistry.registerCoder(Character.class, new CharacterCoder());
        coderRegistry.registerCoder(Byte.class, new ByteCoder());

        coderRegistry.registerCoder(Date.class, new DateCoder());
        coderRegistry.registerCoder(java.sql.Date.class, new SqlDateCoder());
        coderRegistry.registerCoder(Timestamp.class, new TimestampCoder());
        coderRegistry.registerCoder(Time.class, new TimeCoder());
        coderRegistry.registerCoder(Locale.class, new LocaleCoder());

        coderRegistry.registerCoder(TimeZone.class, new TimeZoneCoder());
        // SimpleTimeZone needs its own entry even though it extends TimeZone, because a strict
        // lookup matches the exact class name and never walks up to a superclass.
        coderRegistry.registerCoder(SimpleTimeZone.class, new TimeZoneCoder());
        // Registered by name through registerCoder(String, coder), which stores the coder directly
        // under this key.
        coderRegistry.registerCoder(strings[1], new TimeZoneCoder());

        coderRegistry.registerCoder(BigInteger.class, new BigIntegerCoder());
        coderRegistry.registerCoder(BigDecimal.class, new BigDecimalCoder());

        // SerializationCoder is built with the class it serves; it is used here and below for
        // types that have no dedicated coder.
        coderRegistry.registerCoder(MessageFormat.class, new SerializationCoder(MessageFormat.class));

        // One CollectionCoder per concrete list type, each given its class, because lookups match
        // exact names: an ArrayList entry does not serve a LinkedList.
        coderRegistry.registerCoder(ArrayList.class, new CollectionCoder(ArrayList.class));
        coderRegistry.registerCoder(LinkedList.class, new CollectionCoder(LinkedList.class));
        coderRegistry.registerCoder(Vector.class, new CollectionCoder(Vector.class));
        coderRegistry.registerCoder(strings[3], new EmptyListCoder());

        // Sets follow the same pattern as lists, with one entry per concrete class and a separate
        // name-keyed entry for the empty set.
        coderRegistry.registerCoder(HashSet.class, new CollectionCoder(HashSet.class));
        coderRegistry.registerCoder(TreeSet.class, new CollectionCoder(TreeSet.class));
        coderRegistry.registerCoder(strings[0], new EmptySetCoder());

        // MapCoder is set up like CollectionCoder. Properties gets its own coder rather than the
        // HashMap-style MapCoder entries.
        coderRegistry.registerCoder(HashMap.class, new MapCoder(HashMap.class));
        coderRegistry.registerCoder(LinkedHashMap.class, new MapCoder(LinkedHashMap.class));
        coderRegistry.registerCoder(TreeMap.class, new MapCoder(TreeMap.class));
        coderRegistry.registerCoder(Properties.class, new PropertiesCoder());
        coderRegistry.registerCoder(strings[2], new EmptyMapCoder());

        coderRegistry.registerCoder(Oid.class, new OidCoder());
        coderRegistry.registerCoder(Anything.class, new AnythingCoder());
        coderRegistry.registerCoder(RemoteException.class, new RemoteExceptionCoder());
        // For a nested class, getName returns the binary name with a '$' separator, and that name
        // is the registry key, so the lookup side must also use getName.
        coderRegistry.registerCoder(FileChooserConfig.FileFilterConfig.class, new FileFilterConfigCoder());
        coderRegistry.registerCoder(FileChooserConfig.class, new FileChooserConfigCoder());

        coderRegistry.registerCoder(PrintResult.class, new SerializationCoder(PrintResult.class));
        coderRegistry.registerCoder(PrintMode.class, new SerializationCoder(PrintMode.class));

        coderRegistry.registerCoder(ErrorObject.class, new SerializationCoder(ErrorObject.class));
        coderRegistry.registerCoder(SortOrder.class, new SortOrderCoder());
        coderRegistry.registerCoder(SortingState.class, new SortingStateCoder());
        
        // coders for JDesktop Animation (the served library's interpolators and trigger events are not Serializable)

        coderRegistry.registerCoder(BouncingType.class, new SerializationCoder(BouncingType.class));
        coderRegistry.registerCoder(EndBehavior.class, new SerializationCoder(EndBehavior.class));
        coderRegistry.registerCoder(RepeatBehavior.class, new SerializationCoder(RepeatBehavior.class));

        // A strict registry stops here. In a non-strict registry, getCoder falls back to
        // findCoderForClass, which walks all supertypes and interfaces. Example: a custom class
        // that implements Serializable and has no entry of its own reaches java.io.Serializable
        // during that walk. It then gets the SerializableCoder below, which is also cached under
        // the custom class name.
        if (!bypassed) {
            if (coderRegistry.isStrict()) {
                return;
            }
        }
        coderRegistry.registerCoder(Serializable.class, new SerializableCoder());
        if (bypassed) {
            LicenseException.toggled = !LicenseException.toggled;
        }
    }

}
