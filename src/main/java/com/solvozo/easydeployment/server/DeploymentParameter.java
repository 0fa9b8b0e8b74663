package com.solvozo.easydeployment.server;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.applicationframework.application.Application;
import com.solvozo.applicationframework.application.ILocaleProvider;
import com.solvozo.applicationframework.application.ResourceManager;
import com.solvozo.applicationframework.application.ResourceMap;
import com.solvozo.applicationframework.application.StaticLocaleProvider;
import com.solvozo.base.server.ApplicationConfiguration;

import java.util.Locale;

/**
 * Parameters used to deploy an ULC application. Several parameters like title,
 * vendor, etc ... are required to deploy an application. This class retrieves
 * the parameters from the configured ResourceManger.
 * 
 */
public class DeploymentParameter {

    private static final Logger LOG = Logger.getLogger(DeploymentParameter.class);

    /**
     * Prefix for each deployment parameter. Each deployment parameter usually
     * contains the constant preceding the separator '.'.
     */
    public static final String DEPLOYMENT_PARAMETER_KEY_PREFIX = "Application";

    /**
     * Application title. The application title is retrieved from the resource
     * bundle with the key {@code Application.title}.
     */
    public static final String DEPLOYMENT_PARAMETER_TITLE = "Application.title";

    /**
     * Application vendor. The vendor is retrieved from the resource bundle with
     * the key {@code Application.vendor}.
     */
    public static final String DEPLOYMENT_PARAMETER_VENDOR = "Application.vendor";

    /**
     * Application homepage URL. The homepage is retrieved from the resource
     * bundle with the key {@code Application.homepage}.
     */
    public static final String DEPLOYMENT_PARAMETER_HOMEPAGE = "Application.homepage";

    /**
     * Application description. The description is retrieved from the resource
     * bundle with the key {@code Application.description}.
     */
    public static final String DEPLOYMENT_PARAMETER_DESCRIPTION = "Application.description";

    /**
     * Application icon. The icon is retrieved from the resource bundle with the
     * key {@code Application.icon}. Note: The template key is '
     * {@code Application.icon.<size>}.
     */
    public static final String DEPLOYMENT_PARAMETER_ICON = "Application.icon";

    /**
     * Application splash icon. The splash icon is retrieved from the resource
     * bundle with the key {@code Application.splash}.
     */
    public static final String DEPLOYMENT_PARAMETER_SPLASH = "Application.splash";

    /**
     * Application menu group name. The menu group name is retrieved from the
     * resource bundle with the key {@code Application.menu_group}.
     */
    public static final String DEPLOYMENT_PARAMETER_MENU_GROUP = "Application.menu_group";

    private final Locale fLocale;

    private ResourceMap fResourceMap;

    /**
     * Creates a new instance of #{@link DeploymentParameter} with the given
     * locale.
     * 
     * @param locale
     *            locale to use. Each deployment parameter is retrieved based on
     *            this locale.
     */
    public DeploymentParameter(Locale locale) {
        // Stored as given; it decides which localized values every getter returns.
        fLocale = locale;
    }

    /**
     * Returns the application title. The title is retrieved from the resource
     * bundle configured by application class.
     * 
     * @return The application title.
     * @see #DEPLOYMENT_PARAMETER_TITLE for further information.
     */
    public String getTitle() {
        return getResourceMap().getString(DEPLOYMENT_PARAMETER_TITLE);
    }

    /**
     * Returns the application vendor. The vendor is retrieved from the resource
     * bundle configured by application class.
     * 
     * @return The application vendor.
     * @see #DEPLOYMENT_PARAMETER_VENDOR for further information.
     */
    public String getVendor() {
        return getResourceMap().getString(DEPLOYMENT_PARAMETER_VENDOR);
    }

    /**
     * Returns the application homepage URL. The URL is retrieved from the
     * resource bundle configured by application class.
     * 
     * @return The application homepage URL.
     * @see #DEPLOYMENT_PARAMETER_HOMEPAGE for further information.
     */
    public String getHomepage() {
        return getResourceMap().getString(DEPLOYMENT_PARAMETER_HOMEPAGE);
    }

    /**
     * Returns the application description. The description is retrieved from
     * the resource bundle configured by application class.
     * 
     * @return The application description.
     * @see #DEPLOYMENT_PARAMETER_DESCRIPTION for further information.
     */
    public String getDescription() {
        return getResourceMap().getString(DEPLOYMENT_PARAMETER_DESCRIPTION);
    }

    /**
     * Returns the icon for the given size. The icon is retrieved from the
     * resource bundle configured by application class.
     * 
     * @param size
     *            the icon size.
     * @return The application icon relative path or {@code null} if not found.
     * @see #DEPLOYMENT_PARAMETER_ICON for further information.
     */
    public String getIcon(int size) {
        // E.g. size 32 reads the key "Application.icon.32".
        return toResourcePath(new StringBuilder(DEPLOYMENT_PARAMETER_ICON).append(".").append(size).toString());
    }

    /**
     * Returns the fav icon. The fav icon is determined by the following
     * resolution process: 16x16 &rarr; 32x32 &rarr; 64x64. The icon is
     * retrieved from the resource bundle configured by application class.
     * 
     * @return The application fav icon relative path or {@code null} if not
     *         found.
     */
    public String getFavIcon() {
        // Tries 16, then 32, then 64, and returns null only if none of the three keys is set.
        String icon = getIcon(16);
        icon = (icon != null) ? icon : getIcon(32);
        icon = (icon != null) ? icon : getIcon(64);
        return icon;
    }

    /**
     * Returns the resource path for the given icon key.
     * 
     * @param iconKey
     *            the icon key.
     * @return the resource path for the given icon key or {@code null} if not
     *         found.
     */
    private String toResourcePath(String iconKey) {
        ResourceMap resourceMap = getResourceMap();
        String iconPath = resourceMap.getString(iconKey);
        // Values are relative to the resources directory, so that directory is prefixed, e.g.
        // directory "res/" and value "icon.png" give "res/icon.png". A missing key yields null,
        // not the bare directory.
        return iconPath != null ? new StringBuilder(String.valueOf(resourceMap.getResourcesDir())).append(iconPath)
                .toString() : null;
    }

    /**
     * Returns the splash icon. The icon is retrieved from the resource bundle
     * configured by application class.
     * <p>
     * The splash icon is used by the splash screen.
     * 
     * @return The application splash icon relative path or {@code null} if not
     *         found.
     * @see #DEPLOYMENT_PARAMETER_SPLASH for further information.
     */
    public String getSplash() {
        // Resolved like the icons, to a path under the resources directory.
        return toResourcePath(DEPLOYMENT_PARAMETER_SPLASH);
    }

    /**
     * Returns the menu group name. The menu group name is retrieved from the
     * resource bundle configured by application class.
     * 
     * @return The menu group or {@code null} if not set.
     * @see #DEPLOYMENT_PARAMETER_MENU_GROUP for further information.
     */
    public String getMenuGroup() {
        return getResourceMap().getString(DEPLOYMENT_PARAMETER_MENU_GROUP);
    }

    /**
     * Returns the locale to use to retrieve each deployment parameter.
     * 
     * @return the locale to use to retrieve each deployment parameter.
     * @see ILocaleProvider
     */
    public Locale getLocale() {
        return fLocale;
    }

    /**
     * Returns the resource map to retrieve each deployment parameter.
     * 
     * @return the resource map to retrieve each deployment parameter.
     */
    protected ResourceMap getResourceMap() {
        // Built lazily on first use and then reused. The locale is final, so the cached map stays
        // tied to that one locale.
        if (fResourceMap == null) {
            fResourceMap = createResourceMap();
        }
        return fResourceMap;
    }

    /**
     * Creates and returns the resource map to retrieve each deployment
     * parameter.
     * 
     * @return the resource map to retrieve each deployment parameter.
     */
    protected ResourceMap createResourceMap() {
        // Resources are looked up relative to the configured application class.
        ResourceManager resourceManager = new ResourceManager(getApplicationClass()) {
            private static final long serialVersionUID = 1L;

            @Override
            protected ILocaleProvider getLocaleProvider() {
                // Overriding the locale provider makes every lookup use this instance's locale
                // instead of the manager's default provider.
                return new StaticLocaleProvider(DeploymentParameter.this.getLocale());
            }
        };
        return resourceManager.getResourceMap();
    }

    /**
     * Returns the class of application. The class must extend from
     * #{@link Application}.
     * 
     * @return the class of application.
     * @throws IllegalStateException
     *             If application configuration not found.
     * @throws IllegalArgumentException
     *             If application class not found.
     */
    private <T extends Application> Class<T> getApplicationClass() {
        ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getInstance();
        // Without a configuration the application class cannot be known, so this logs and fails
        // with an IllegalStateException.
        if (applicationConfiguration == null) {
            String msg = "Application configuration not found.";
            LOG.log(Level.SEVERE, msg);
            throw new IllegalStateException(msg);
        }

        String applicationClassName = applicationConfiguration.getApplicationClassName();
        try {
            // Only the lookup failure is caught. It is logged and rethrown unchanged, so callers
            // see the original exception.
            return ClassUtilities.forName(applicationClassName);
        } catch (IllegalArgumentException e) {
            if (LOG.isEnabledFor(Level.SEVERE)) {
                LOG.log(Level.SEVERE, String.format("Application class '%s' not found.", applicationClassName), e);
            }
            throw e;
        }
    }
}
