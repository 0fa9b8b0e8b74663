package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;

/**
 * A container that is lazy-loading the components added to it.
 */
public abstract class ULCLazyLoadingContainer extends ULCContainer {
    private static final long serialVersionUID = 1L;
    private static final String typeName = decode("");

    public ULCLazyLoadingContainer() {
        super();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Deprecated
    @Override
    protected ULCComponent addImpl(ULCComponent comp, Object constraints) {
        return addImpl(comp, constraints, isUploaded());
    }

    /**
     * wraps the added component into a lazy component, optionally preloading it
     */
    protected ULCComponent addImpl(ULCComponent component, Object constraints, boolean autoPreload) {
        return super.addImpl(createLazyComponent(component, autoPreload), constraints);
    }

    /**
     * creates the component wrapped into a {@link ULCLazyComponent}.
     */
    protected ULCComponent createLazyComponent(ULCComponent component, boolean autoPreload) {
        return new ULCLazyComponent(component, autoPreload);
    }

    /**
     * Sets the {@link ULCContainer} for the wrapped component since the wrapping component itself (an instance of
     * {@link ULCLazyComponent} is not a container.
     * 
     * @param component
     *            the specified component that will get this container as "parent".
     */
    @Override
    protected void setParentOn(ULCComponent component) {
        super.setParentOn(((ULCLazyComponent)component).getComponent());
    }

    /**
     * Removes the wrapped component from its parent.
     * 
     * @param component
     *            the specified component that should be removed from its parent.
     */
    @Override
    protected void removeFromParent(ULCComponent component) {
        super.removeFromParent(((ULCLazyComponent)component).getComponent());
    }

    /**
     * Takes the wrapped component for identifying its index.
     * 
     * @param comp
     *            the specified component.
     * @return the index of the wrapped component.
     */
    @Override
    protected int getComponentIndex(ULCComponent comp) {
        if (comp instanceof ULCLazyComponent) {
            return super.getComponentIndex(((ULCLazyComponent)comp).getComponent());
        }
        return super.getComponentIndex(comp);
    }

    /**
     * Answers the components inside this container, i.e. the wrapped components.
     * 
     * @see com.solvozo.base.application.ULCContainer#getComponents()
     */
    @Override
    public ULCComponent[] getComponents() {
        final ULCLazyComponent[] lazyComponents = getLazyComponents();
        final ULCComponent[] result = new ULCComponent[lazyComponents.length];
        for (int i = 0; i < lazyComponents.length; i++) {
            result[i] = lazyComponents[i].getComponent();
        }
        return result;
    }

    @Override
    public void remove(final ULCComponent component) {
        ULCComponent comp = findLazyComponent(component);
        if (comp != null) {
            super.remove(comp);
        }
        if (component.isDisplayable()) {
            component.removeNotify();
        }
        component.setParent(null);
    }

    /**
     * Answers the constraints for the wrapped component. Note that this only works if the specified component is
     * really registered inside this container.
     * 
     * @see com.solvozo.base.application.ULCContainer#getConstraintsImpl(com.solvozo.base.application.ULCComponent)
     */
    @Override
    protected Object getConstraintsImpl(ULCComponent component) {
        final ULCLazyComponent lazyComp = findLazyComponent(component);
        if (lazyComp == null) {
            return null;
        } else {
            return super.getConstraintsImpl(lazyComp);
        }
    }

    /**
     * Sets the constraints object for the wrapping lazy component. Note that this only works if the specified component
     * is really registered inside this container.
     * 
     * @see com.solvozo.base.application.ULCContainer#setConstraintsImpl(com.solvozo.base.application.ULCComponent,
     *      java.lang.Object)
     */
    @Override
    protected void setConstraintsImpl(ULCComponent component, Object constraints) {
        final ULCLazyComponent lazyComp = findLazyComponent(component);
        if (lazyComp != null) {
            super.setConstraintsImpl(lazyComp, constraints);
        }
    }

    private ULCLazyComponent findLazyComponent(ULCComponent component) {
        if (component instanceof ULCLazyComponent) {
            return (ULCLazyComponent)component;
        }
        final ULCLazyComponent[] lazyComponents = getLazyComponents();
        for (int i = 0; i < lazyComponents.length; i++) {
            final ULCLazyComponent lazyComp = lazyComponents[i];
            if (lazyComp.getComponent() == component) {
                return lazyComp;
            }
        }
        return null;
    }

    protected ULCLazyComponent[] getLazyComponents() {
        ULCLazyComponent[] result = new ULCLazyComponent[getComponentCount()];
        System.arraycopy(super.getComponents(), 0, result, 0, getComponentCount());
        return result;
    }

    @Override
    protected String typeString() {
        return typeName;
    }

    @Deprecated
    protected void setPreloadFor(ULCComponent component, boolean preload) {
        final ULCLazyComponent lazyComponent = findLazyComponent(component);
        lazyComponent.setPreload(preload);
    }

    protected boolean isPreloadSetFor(ULCComponent component) {
        final ULCLazyComponent lazyComponent = findLazyComponent(component);
        return lazyComponent.isPreload();
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCLazyLoadingContainerDispatcher();
    }

    protected class ULCLazyLoadingContainerDispatcher extends ULCContainer.ULCContainerDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCLazyLoadingContainerDispatcher() {
        }
    }

    /**
     * Encapsulates any components added to this container, to support the lazy loading of its content in the client
     */
    public static class ULCLazyComponent extends ULCComponent {

        private static final long serialVersionUID = 1L;
        private static final String[] STRINGS = {decodeString(""), decodeString(""), decodeString(""),
                decodeString(""), decodeString("")};
        private ULCComponent component;
        private boolean preload;

        public ULCLazyComponent(ULCComponent component, boolean preload) {
            if (component instanceof ULCLazyComponent) {
                throw new IllegalArgumentException(String.format(
                        STRINGS[2], component, ULCLazyComponent.class.getName()));
            }
            this.preload = preload;
            this.component = component;
            internalSetInheritsPopupMenu(true);
        }

        // Decodes an obfuscated string literal.
        private static String decodeString(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 59;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 46;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        protected void uploadStateUI() {
            super.uploadStateUI();
            setStateUI(STRINGS[4], isPreload());
            if (isPreload()) {
                setStateUI(STRINGS[3], getComponent());
            }
        }

        /**
         * Triggers the upload of the content to the client
         */
        protected void requestContent() {
            setStateUI(STRINGS[3], getComponent());
        }

        public boolean isPreload() {
            return preload;
        }

        @Deprecated
        public void setPreload(boolean preload) {
            this.preload = preload;
        }

        public ULCComponent getComponent() {
            return component;
        }

        @Override
        protected String getPropertyPrefix() {
            return STRINGS[1];
        }

        @Override
        protected String typeString() {
            return STRINGS[0];
        }

        @Override
        protected IDispatcher createDispatcher() {
            return new ULCLazyComponentDispatcher();
        }

        protected class ULCLazyComponentDispatcher extends ULCComponent.ULCComponentDispatcher {
            private static final long serialVersionUID = 1L;

            protected ULCLazyComponentDispatcher() {
            }

            public final void requestContent() {
                ULCLazyComponent.this.requestContent();
            }
        }
    }
}
