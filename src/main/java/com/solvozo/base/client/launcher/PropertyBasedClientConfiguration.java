/*
 * Supplies client launcher settings from a java.util.Properties object through the
 * IClientConfiguration getters. loadProperties keeps the Properties and parses the
 * coder-configuration value into CoderConfiguration objects once. Every other getter reads its key
 * from the kept Properties on each call, with keys taken from the static strings table. String
 * getters turn blank values into null through StringUtilities.nullIfBlank, and the two Integer
 * getters substitute a default when the value is null. The package-private constructor sets no
 * Properties, so loadProperties must run before any property getter.
 */
package com.solvozo.base.client.launcher;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.StringUtilities;
import com.solvozo.base.shared.IClientConfiguration;
import com.solvozo.base.shared.streamcoder.CoderConfiguration;

import java.util.Properties;

public class PropertyBasedClientConfiguration implements IClientConfiguration {
  /**
   * Key table indexed by the getters; filled once by the static initializer and not changed
   * afterwards.
   */
  private static final String[] strings;
  private Properties properties;
  /**
   * Parsed once in loadProperties; null when the property is absent or when any entry lacks a
   * coder part.
   */
  private CoderConfiguration[] coderConfigurations;

  static {
    // Decodes the XOR-masked string table, one entry per pass.
    String[] arstring = new String[15];
    String[] arstring2 = arstring;
    int n = 0;
    String s = "";
    // n2 starts at -1, so the first pass takes the default branch and stores slot 0. Each case k
    // then stores slot k+1, so the slots fill in order from 0 to 14, and case 13 ends the loop.
    int n2 = -1;
    while (true) {
      char[] arrc = s.toCharArray();
      for (int n4 = 0; n4 < arrc.length; ++n4) {
        int key;
        // The key for each character depends only on its position modulo 5, so positions 0 and 5
        // use the same key.
        switch (n4 % 5) {
          case 0:
            key = 57;
            break;
          case 1:
            key = 59;
            break;
          case 2:
            key = 69;
            break;
          case 3:
            key = 56;
            break;
          default:
            key = 9;
            break;
        }
        arrc[n4] = (char) (arrc[n4] ^ key);
      }
      // intern makes each stored entry the canonical String instance for its text.
      String string = new String(arrc).intern();
      switch (n2) {
        case 0: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 2;
          s = "";
          n2 = 1;
          continue;
        }
        case 1: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 3;
          s = "";
          n2 = 2;
          continue;
        }
        case 2: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 4;
          s = "";
          n2 = 3;
          continue;
        }
        case 3: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 5;
          s = "";
          n2 = 4;
          continue;
        }
        case 4: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 6;
          s = "";
          n2 = 5;
          continue;
        }
        case 5: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 7;
          s = "";
          n2 = 6;
          continue;
        }
        case 6: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 8;
          s = "";
          n2 = 7;
          continue;
        }
        case 7: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 9;
          s = "";
          n2 = 8;
          continue;
        }
        case 8: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 10;
          s = "";
          n2 = 9;
          continue;
        }
        case 9: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 11;
          s = "";
          n2 = 10;
          continue;
        }
        case 10: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 12;
          s = "";
          n2 = 11;
          continue;
        }
        case 11: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 13;
          s = "";
          n2 = 12;
          continue;
        }
        case 12: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 14;
          s = "";
          n2 = 13;
          continue;
        }
        case 13: {
          arstring2[n] = string;
          break;
        }
        default: {
          arstring2[n] = string;
          arstring2 = arstring;
          n = 1;
          s = "";
          n2 = 0;
          continue;
        }
      }
      break;
    }
    strings = arstring;
  }

  /**
   * Parsing happens at once, so a null Properties fails here through the assertion in
   * loadProperties.
   */
  public PropertyBasedClientConfiguration(Properties properties) {
    this.loadProperties(properties);
  }

  /**
   * Leaves both fields null; callers in this package must call loadProperties before reading any
   * property.
   */
  PropertyBasedClientConfiguration() {
  }

  /**
   * Replaces any earlier Properties and coder list. A missing coder property yields a null array,
   * not an empty one.
   */
  void loadProperties(Properties properties) {
    AssertUtilities.assertNotNull(properties, strings[4]);
    this.properties = properties;
    String coderConfigurationsProperty = properties.getProperty(strings[5]);
    if (coderConfigurationsProperty == null) {
      this.coderConfigurations = null;
      return;
    }
    String[] entries = coderConfigurationsProperty.split("");
    // The array is sized to the entry count up front and filled by index, so slot n always matches
    // entries[n].
    this.coderConfigurations = new CoderConfiguration[entries.length];
    int n = 0;
    while (n < entries.length) {
      String[] entryParts = entries[n].split("");
      // A single-part entry stops parsing. The whole array is dropped, including entries already
      // built, and the getter then returns null.
      if (entryParts.length < 2) {
        // an entry without a coder part names no coders
        this.coderConfigurations = null;
        return;
      }
      // The first part holds the object class names and is split further. The second part goes to
      // CoderConfiguration unchanged, and any parts after it are ignored.
      String[] objectClassNames = entryParts[0].split("");
      this.coderConfigurations[n] = new CoderConfiguration(objectClassNames, entryParts[1]);
      ++n;
    }
  }

  /**
   * Absent and blank values both come back as null, so callers deal with a single "not set" case.
   */
  private String getNonBlankProperty(String key) {
    return StringUtilities.nullIfBlank(this.properties.getProperty(key));
  }

  @Override
  public String getBrowserServiceClassName() {
    return this.getNonBlankProperty(strings[9]);
  }

  @Override
  public String getCarrierStreamProviderClassName() {
    return this.getNonBlankProperty(strings[0]);
  }

  @Override
  public String getClientCoderRegistryProviderClassName() {
    return this.getNonBlankProperty(strings[11]);
  }

  @Override
  public String getDataStreamProviderClassName() {
    return this.getNonBlankProperty(strings[12]);
  }

  @Override
  public String getClientLogLevel() {
    return this.getNonBlankProperty(strings[14]);
  }

  @Override
  public String getClientLogFilter() {
    return this.getNonBlankProperty(strings[7]);
  }

  @Override
  public String getFileServiceClassName() {
    return this.getNonBlankProperty(strings[2]);
  }

  @Override
  public Integer getKeepAliveInterval() {
    String value = this.getNonBlankProperty(strings[6]);
    // An absent or blank value falls back to LauncherUtilities.DEFAULT_KEEP_ALIVE_INTERVAL. Other
    // text is parsed by the Integer constructor, which throws NumberFormatException for input such
    // as "abc".
    return value == null ? new Integer(LauncherUtilities.DEFAULT_KEEP_ALIVE_INTERVAL) : new Integer(value);
  }

  @Override
  public Integer getConnectionReadTimeout() {
    String value = this.getNonBlankProperty(strings[8]);
    // Unset means 0. A value of "30" becomes 30, and non-numeric text throws
    // NumberFormatException.
    return value == null ? new Integer(0) : new Integer(value);
  }

  @Override
  public String getLookAndFeel() {
    return this.getNonBlankProperty(strings[3]);
  }

  @Override
  public String getMessageServiceClassName() {
    return this.getNonBlankProperty(strings[10]);
  }

  @Override
  public String getClientSessionErrorHandlerClassName() {
    return this.getNonBlankProperty(strings[13]);
  }

  @Override
  public CoderConfiguration[] getClientCoderConfigurations() {
    // Returns the array built in loadProperties itself, so changes a caller makes to it are seen
    // by later callers.
    return this.coderConfigurations;
  }

  @Override
  public String getConnectorCommandFailureStrategyProviderClassName() {
    return this.getNonBlankProperty(strings[1]);
  }
}
