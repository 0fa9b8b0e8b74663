/*
 * Tests the rules of LicenseCheck: the constructor's refusal of unsigned input, and the expiry,
 * count, value, host id and subnet checks on parsed licence text. The helper check prepends fixed
 * product, licence id and licensee lines to the given lines, parses the text and places the result
 * in a LicenseCheck made through ReflectionFactory, whose fields are then set by reflection. Each
 * rule test expects a LicenseException in its failing case and none in its passing case or for a
 * key the licence lacks.
 */
package com.solvozo.license.base.runtimecheck;

import static org.junit.Assert.fail;

import com.solvozo.license.shared.DateFormats;
import com.solvozo.license.shared.LicenseData;
import com.solvozo.license.shared.LicenseParser;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;

/**
 * The rules of {@link LicenseCheck} on licence data parsed in the test. The data reach the check without a
 * signature (that needs the hidden key), so the check object is made without its constructor.
 */
public class LicenseCheckTest {

    private static final String PRODUCT = "TestProduct";

    /**
     * Shifts today's date by the given number of days and formats it in the licence date format,
     * so the expiry test does not depend on when it runs; -10 gives a date ten days ago.
     */
    private static String daysFromToday(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        return DateFormats.getDateFormat().format(cal.getTime());
    }

    private static LicenseCheck check(String... lines) throws Exception {
        StringBuilder text = new StringBuilder("product=" + PRODUCT + "\nlicenseId=L-1\nlicensee=AB-CD-12\n");
        for (String line : lines) {
            text.append(line).append('\n');
        }
        LicenseData data = LicenseParser.toLicenseData(LicenseParser.parse(PRODUCT, text.toString()));

        // The serialization constructor runs only Object's constructor, so no field of
        // LicenseCheck gets a value; license and subnetChecks are set below, the latter to an
        // empty map.
        @SuppressWarnings("restriction")
        Constructor<?> constructor = sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(LicenseCheck.class, Object.class.getDeclaredConstructor());
        LicenseCheck check = (LicenseCheck) constructor.newInstance();
        set(check, "license", data);
        set(check, "subnetChecks", new HashMap<String, Object>());
        return check;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = LicenseCheck.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static void assertRefuses(Runnable rule) {
        try {
            rule.run();
            fail("the check passed");
        } catch (LicenseException expected) {
        }
    }

    @Test
    public void unsignedLicenseIsRefused() {
        final String text = "product=" + PRODUCT + "\nlicensee=x\nsignature=AAAA\n";
        assertRefuses(() -> new LicenseCheck(PRODUCT, "file", new ByteArrayInputStream(text.getBytes())));
        assertRefuses(() -> new LicenseCheck(PRODUCT, "file", null));
    }

    @Test
    public void expiryWithinDays() throws Exception {
        // Expired ten days ago: a grace of 5 days is over and refused, a grace of 30 days is not,
        // and a key the licence lacks passes.
        final LicenseCheck check = check("expiry=" + daysFromToday(-10), "grace=5", "longGrace=30");
        assertRefuses(() -> check.checkExpiryWithinDays("grace"));
        check.checkExpiryWithinDays("longGrace");
        check.checkExpiryWithinDays("absent");
    }

    @Test
    public void maxCount() throws Exception {
        final LicenseCheck check = check("seats=1");
        assertRefuses(() -> check.checkMaxCount("seats", 2));
        check.checkMaxCount("seats", 1);
        check.checkMaxCount("absent", 100);
    }

    @Test
    public void requiredFeature() throws Exception {
        final LicenseCheck check = check("feature=server");
        assertRefuses(() -> check.requireFeature("server"));
        assertRefuses(() -> check.checkValue("feature", "client"));
        check.checkValue("feature", "server");
        check.checkValue("absent", "anything");
    }

    @Test
    public void hostId() throws Exception {
        final LicenseCheck check = check();
        // The helper's licensee line AB-CD-12 acts as the host id: a different id is refused,
        // while the same id in lower case with colons passes.
        assertRefuses(() -> check.verifyHostId("ef:gh:34"));
        check.verifyHostId("ab:cd:12");
    }

    @Test
    public void subnetValueNotAllowed() throws Exception {
        final LicenseCheck check = check("subnet=anywhere");
        assertRefuses(() -> check.checkSubnet("subnet"));
        check.checkSubnet("absent");
    }
}
