package com.solvozo.base.application;

import com.valnevo.common.ClassUtilities;
import com.solvozo.base.server.ULCSession;

/**
 * A set of convenience methods for use when developing an {@code ULCApplication}.
 * 
 * @see ULCApplication
 */
public class UlcUtilities {

    /**
     * Class loaded by name; instances of it are treated as roots by
     * {@link #getRoot(ULCComponent)}. It is <code>null</code> if the class could not be loaded.
     */
    private static Class referenceClass;

    private static final String threadStateMessage = xorToString(xorToChars(""));

    static {
        try {
            referenceClass = ClassUtilities.forName(xorToString(xorToChars("")));
        } catch (IllegalArgumentException e) {
            referenceClass = null;
        }
    }

    private UlcUtilities() {
    }

    /**
     * Causes <i>runnable</i> to have its <code>run</code> method called later
     * by the current <i>ULC</i> session.
     * 
     * @param runnable
     *            the Runnable whose run method should be executed asynchronously.
     * @throws IllegalThreadStateException
     *            if not called on a ULC thread.
     */
    public static void invokeLater(Runnable runnable) {
        if (! isUlcThread()) {
            throw new IllegalThreadStateException(threadStateMessage);
        }
        ULCSession.currentSession().invokeLater(runnable);
    }

    /**
     * Returns true if a ULC session is current on this thread.
     */
    public static boolean isUlcThread(){
           if (ULCSession.currentSession()!=null){
               return true;
           } else {
              return false;
           }
    }

    /**
     * Returns the <em>first</em> {@link ULCContainer} ancestor of <code>component</code>
     * that has the provided {@link ULCComponent#getName() name}.
     * <p>
     * The method traverses upwards, starting with the parent of <code>component</code>.
     * 
     * @param name
     *            the name of the parent container.
     * @param component
     *            {@code null} or the component to get the parent for.
     * @return {@code null} if <code>name</code> and/or <code>component</code> are {@code null} or
     *         there no ancestor of <code>component</code> with name <code>name</code>; otherwise
     *         the parent container.
     */
    public static ULCContainer getAncestorNamed(String name, ULCComponent component) {
        if ((name != null) && (component != null)) {
            ULCContainer parent = getParentContainer(component);
            while (true) {
                if (parent == null) {
                    return null;
                }
                if (name.equals(parent.getName())) {
                    return parent;
                }
                parent = getParentContainer(parent);
            }
        }
        return null;
    }

    /**
     * Returns the <em>first</em> {@link ULCContainer} ancestor of <code>component</code>
     * that is an instance of <code>clazz</code>.
     * <p>
     * The method traverses upwards, starting with the parent of <code>component</code>.
     * 
     * @param clazz
     *            the class of the parent container.
     * @param component
     *            {@code null} or the component to get the parent for.
     * @return {@code null} if <code>clazz</code> and/or <code>component</code> are {@code null} or
     *         there no ancestor of <code>component</code> of class <code>clazz</code>; otherwise
     *         the parent container.
     */
    public static ULCContainer getAncestorOfClass(Class clazz, ULCComponent component) {
        if (clazz != null && component != null) {
            ULCContainer parent = getParentContainer(component);
            while (true) {
                if (parent == null) {
                    return null;
                }
                if (clazz.isInstance(parent)) {
                    return parent;
                }
                parent = getParentContainer(parent);
            }
        }
        return null;
    }

    /**
     * Returns the root containing <code>component</code>: the first component,
     * starting with <code>component</code> itself and traversing upwards, that is a
     * {@link ULCWindow} or an instance of the reference class, or <code>null</code>
     * if there is none.
     * 
     * @param component
     *            the component to get the containing root for.
     * @return the root of <code>component</code>'s hierarchy.
     */
    public static ULCRootPane getRoot(ULCComponent component){
        ULCComponent parent = component;
        while (true){
            if (parent == null){
                return null;
            }
            if (isOfReferenceClass(parent)  || parent instanceof ULCWindow) {
                return (ULCRootPane)parent;
            }
            parent = getParentContainer(parent);
        }
    }

    /**
     * Returns the parent of the given component.
     */
    private static ULCContainer getParentContainer(ULCComponent component) {
        // Menu popups have a special parent.
        if (component instanceof ULCPopupMenu){
            ULCComponent parent = ((ULCPopupMenu)component).getInvoker();
            if (parent instanceof ULCContainer){
                return (ULCContainer)parent;
            }
            if(parent == null){
                return null;
            }
            return parent.getParent();

        }
        return component.getParent();
    }

       /**
        * Returns the {@link ULCRootPane} containing <code>component</code>.
        * If <code>component</code> itself is an {@link ULCRootPane}, than the
        * containing {@link ULCRootPane} is <code>component</code>
        *  (which is at the same time the result of this method).
        * Otherwise this method returns the first {@link ULCRootPane}
        * that contains the given component, or <code>null</code> if there is none.
        * @see  #getAncestorOfClass(Class, ULCComponent)
        */
       public static ULCRootPane getRootPane(ULCComponent component) {
             return (component instanceof ULCRootPane) ?
                 (ULCRootPane) component :
                 (ULCRootPane) getAncestorOfClass(ULCRootPane.class, component);
       }

       /**
        * Returns the first {@link ULCWindow} ancestor of <code>component</code>,
        * or <code>null</code> if there is none.
        * 
        * @return the containing {@link ULCWindow}.
        * @see  #getAncestorOfClass(Class, ULCComponent)
        */
       public static ULCWindow getWindowAncestor(final ULCComponent component) {
             return (ULCWindow) getAncestorOfClass(ULCWindow.class, component);
       }


       /**
        * Returns the {@link ULCWindow} that the <code>component</code> is in,
        * or <code>null</code> if <code>component</code> is <code>null</code> or
        * does not have an containing {@link ULCWindow}.
        * This call is equivalent to: <code>getAncestorOfClass(ULCWindow.class, component)</code>.
        *
        * @param component  the component to find the containing {@link ULCWindow} of, may be <code>null</code>
        * @return the {@link ULCWindow} of the <code>component</code> or <code>null</code> if there is none
        * @see #getAncestorOfClass(Class, ULCComponent)
        */
       public static ULCWindow windowForComponent(final ULCComponent component) {
         return (ULCWindow) getAncestorOfClass(ULCWindow.class, component);
      }


    /**
     * Determines if the given component descends from the potential ancestor.
     *  
     * @param component the {@link ULCComponent} in question.
     * @param potentialAncestor the potential ancestor.
     * @return <code>true</code> if <code>component</code> is <code>potentialAncestor</code>
     *     or a descendant of it.
     */
    public static boolean isDescendingFrom(ULCComponent component, ULCComponent potentialAncestor){
        ULCComponent parent = component;
        while (true){
            if (parent == null){
                return false;
            }
            if (parent == potentialAncestor){
                return true;
            }
            parent = getParentContainer(parent);
        }
    }

    private static boolean isOfReferenceClass(ULCComponent c) {
        if (referenceClass == null) {
            return false;
        }
        if (referenceClass.isInstance(c)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the lowest index of specified search character <em>letter</em> in
     * the given {@code String s}, in either upper or lower case.
     * 
     * @param s the string to search.
     * @param letter the character to search for.
     * @return the index of the specified character, ignoring case, or -1 if the
     * character doesn't occur (in either appropriate case) within the string,
     * <code>s</code> is <code>null</code> or <code>letter</code> is 0.
     */
    static int indexOfCaseInsensitive(final String s, final int letter) {
        if (s != null) {
            if (letter != 0) {
                final int upper = s.indexOf(Character.toUpperCase((char) letter));
                final int lower = s.indexOf(Character.toLowerCase((char) letter));
                if (upper == -1) {
                    return lower;
                }

                else if (lower == -1) {
                    return upper;
                }

                return (lower < upper) ? lower : upper;
            }
        }
        return -1;
    }


    private static char[] xorToChars(String s) {
        final char[] chars = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 81;
        return chars;
    }
    
    private static String xorToString(final char[] chars) {
      for (int i = 0, n = chars.length; i < n; i++) {
        chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 39 : i % 5 == 1 ? 86 : i % 5 == 2 ? 34 : i % 5 == 3 ? 79 : 81));
      }
      return new String(chars).intern();
    }

}
