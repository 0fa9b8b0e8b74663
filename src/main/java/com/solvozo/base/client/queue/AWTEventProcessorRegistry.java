/*
 * Routes AWT events to a processor chosen by the exact runtime class of the event. The constructor
 * installs KeyEventProcessor and MouseEventProcessor, and registerEventProcessor adds or replaces
 * entries. Both processing methods look up the map and delegate, returning true when no processor
 * is registered for that class.
 */
package com.solvozo.base.client.queue;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.client.BlockedSession;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

public class AWTEventProcessorRegistry implements IAWTEventProcessor<AWTEvent> {
  /**
   * Keyed by concrete event class. The raw processor type lets one map hold processors for
   * different event types.
   */
  private final Map<Class<? extends AWTEvent>, IAWTEventProcessor> processors;
  private static final String[] strings;

  static {
    // Decodes the XOR-masked string table, one entry per pass.
    String[] arstring = new String[2];
    String[] arstring2 = arstring;
    int n = 0;
    String s = "";
    // The first pass takes the default branch and stores slot 0; case 0 then stores slot 1 and
    // ends the loop.
    int n2 = -1;
    while (true) {
      char[] arrc = s.toCharArray();
      for (int n4 = 0; n4 < arrc.length; ++n4) {
        int key;
        switch (n4 % 5) {
          case 0:
            key = 32;
            break;
          case 1:
            key = 104;
            break;
          case 2:
            key = 74;
            break;
          case 3:
            key = 41;
            break;
          default:
            key = 4;
            break;
        }
        arrc[n4] = (char) (arrc[n4] ^ key);
      }
      String string = new String(arrc).intern();
      switch (n2) {
        case 0: {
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

  public AWTEventProcessorRegistry() {
    this.processors = new HashMap<Class<? extends AWTEvent>, IAWTEventProcessor>();
    this.registerDefaultProcessors();
  }

  private void registerDefaultProcessors() {
    this.registerEventProcessor(KeyEvent.class, new KeyEventProcessor());
    this.registerEventProcessor(MouseEvent.class, new MouseEventProcessor());
  }

  /**
   * Both arguments must be non-null. A later registration for the same class replaces the earlier
   * one, so registering KeyEvent.class overrides the default key processor.
   */
  public <T extends AWTEvent> void registerEventProcessor(Class<T> eventClass, IAWTEventProcessor<T> processor) {
    AssertUtilities.assertNotNull(eventClass, strings[1]);
    AssertUtilities.assertNotNull(processor, strings[0]);
    this.processors.put(eventClass, processor);
  }

  @Override
  public boolean processAWTEventOnNonBlockedSession(AWTEvent event) {
    // The lookup uses getClass, not instanceof. A MouseWheelEvent, a subclass of MouseEvent,
    // therefore finds no entry and the method returns true.
    Class<?> eventClass = event.getClass();
    IAWTEventProcessor processor = this.processors.get(eventClass);
    // Events with no processor pass through as true; the blocked-session method below does the
    // same.
    if (processor == null) {
      return true;
    }
    return processor.processAWTEventOnNonBlockedSession(event);
  }

  @Override
  public boolean processAWTEventOnBlockedSession(AWTEvent event, BlockedSession blockedSession) {
    Class<?> eventClass = event.getClass();
    IAWTEventProcessor processor = this.processors.get(eventClass);
    if (processor == null) {
      return true;
    }
    return processor.processAWTEventOnBlockedSession(event, blockedSession);
  }
}
