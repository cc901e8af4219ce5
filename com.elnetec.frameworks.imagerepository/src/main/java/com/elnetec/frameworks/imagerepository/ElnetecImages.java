/*
 * Keeps a table of image files from this bundle under string keys and hands them out through one
 * lazily created shared instance. getInstance creates the repository, installs a registry subclass
 * that swaps a single banner key for its light or dark variant, and then loads two icons into
 * public static fields. declareImages maps each key constant to a path under the images/ folder,
 * with a flag that follows the IMG_ and IMGDESC_ prefixes. The theme check runs on the workbench
 * display thread through syncExec, reads the CSS theme engine stored on the display, and counts
 * any theme whose label contains "Dark" as dark.
 */
package com.elnetec.frameworks.imagerepository;

import org.eclipse.e4.ui.css.swt.theme.ITheme;
import org.eclipse.e4.ui.css.swt.theme.IThemeEngine;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * A utility class for accessing the Elnetec images
 * To use:
 * <pre>
 *      Image abendAIDIcon = ElnetecImages.getInstance().getImage(ElnetecImages.IMGDESC_ABENDAID_ICON);
 * </pre>
 */
@SuppressWarnings("nls")
public class ElnetecImages extends ImageRepository {
    /**
     * Image registry that resolves the Elnetec banner key to its light or dark
     * variant, depending on the active workbench theme.
     */
    private static class LocalImageRegistry extends ImageRegistry {
        /**
         * The display goes straight to ImageRegistry. getInstance passes the display that the
         * repository itself reports, so images are created on that display.
         */
        public LocalImageRegistry(Display display) {
            super(display);
        }

        /**
         * Only the banner key is rewritten, and the theme is read again on every call with no
         * caching. If the user switches theme between two calls, the same key can return the dark
         * descriptor and then the light one.
         */
        @Override
        public ImageDescriptor getDescriptor(String key) {
            String localKey = key;
            // Calling equals on the constant means a null key makes the test false instead of
            // throwing here, so null goes on to the superclass unchanged like any other key that
            // is not mapped.
            if (IMG_ELNETEC_BANNER.equals(key)) {
                localKey = getElnetecBannerKeyBasedOnTheme();
            }
            return super.getDescriptor(localKey);
        }

        @Override
        public Image get(String key) {
            String localKey = key;
            // Same mapping as in getDescriptor. Without it, get(IMG_ELNETEC_BANNER) would look
            // up an undeclared key, and ImageRegistry returns null for that.
            if (IMG_ELNETEC_BANNER.equals(key)) {
                localKey = getElnetecBannerKeyBasedOnTheme();
            }
            return super.get(localKey);
        }

        /**
         * Chooses which declared banner key stands in for IMG_ELNETEC_BANNER.
         */
        private String getElnetecBannerKeyBasedOnTheme() {
            String localKey;
            // The light key is also the fallback. When the workbench is not running, when no theme
            // engine is found or when no theme is active, isDarkTheme gives false and the light
            // banner is chosen.
            if (isDarkTheme())
                localKey = IMG_ELNETEC_BANNER_DARK;
            else
                localKey = IMG_ELNETEC_BANNER_LIGHT;
            return localKey;
        }

        /**
         * A one-element array is used because the anonymous Runnable can only capture effectively
         * final locals, so it reports its result by writing theme[0]. The slot stays null unless
         * the workbench is running, the display holds a theme engine and that engine has an active
         * theme.
         */
        private String getActiveThemeFromUiThread() {
            final String theme[] = new String[1];
            if (PlatformUI.isWorkbenchRunning()) {
                // syncExec blocks the caller until run has finished on the UI thread, so theme[0]
                // is filled before the return below reads it. When the caller is already the UI
                // thread, SWT runs the Runnable directly, so lookups made from UI code do not
                // deadlock.
                PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

                    @Override
                    public void run() {
                        // The e4 CSS theme engine is stored as display data under this key.
                        // getData returns null when nothing is stored, which the null check below
                        // handles.
                        IThemeEngine themeEngine = (IThemeEngine) PlatformUI.getWorkbench().getDisplay()
                                .getData("org.eclipse.e4.ui.css.swt.theme");
                        if (themeEngine != null) {
                            ITheme atheme = themeEngine.getActiveTheme();
                            if (atheme != null) {
                                theme[0] = atheme.getLabel();
                            }
                        }
                    }
                });
            }
            // Returns the theme's display label rather than its id, which is why isDarkTheme
            // matches on label text.
            return theme[0];
        }

        /**
         * Each banner lookup goes through here, so every banner request costs one synchronous trip
         * to the UI thread.
         */
        private boolean isDarkTheme() {
            boolean isDarkTheme = false;
            String theme = getActiveThemeFromUiThread();
            if (theme != null) {
                // contains is case-sensitive and matches anywhere in the label. For example, a
                // label of "Dark" or "Classic Dark" gives true, while "dark" or "Light" gives
                // false and selects the light banner.
                isDarkTheme = theme.contains("Dark");
            }
            return isDarkTheme;
        }
    }

    /**
     * Each constant's value is the exact string stored in the registry, and declareImages below
     * registers these keys. Callers should pass the constant itself, because several values do not
     * match their constant names.
     */
    public static final String IMG_CODECOVERAGE_ICON = "IMG_CODECOVERAGE_ICON";

    /**
     * This key is declared nowhere. It only works through LocalImageRegistry, which maps it to
     * IMG_ELNETEC_BANNER_LIGHT or IMG_ELNETEC_BANNER_DARK.
     */
    public static final String IMG_ELNETEC_BANNER = "IMG_ELNETEC_BANNER";

    /**
     * The two variant keys are declared directly. Asking for one of them by name skips the theme
     * check and always returns that variant.
     */
    public static final String IMG_ELNETEC_BANNER_LIGHT = "IMG_ELNETEC_BANNER_LIGHT";

    public static final String IMG_ELNETEC_BANNER_DARK = "IMG_ELNETEC_BANNER_DARK";

    public static final String IMG_ELNETEC_ICON = "IMG_ELNETEC_ICON";

    public static final String IMG_CONFIGURE = "IMG_CONFIGURE";

    public static final String IMG_HOSTEXPLORER_ICON = "IMG_HOSTEXPLORER_ICON";

    public static final String IMG_MIGRATED_DOCUMENT = "IMG_MIGRATED_DOCUMENT";

    public static final String IMG_TOPAZ_WORKBENCH_ICON = "IMG_TOPAZ_WORKBENCH_ICON";

    public static final String IMG_VIEW_CLOSE_ACTIVE = "IMG_VIEW_CLOSE_ACTIVE";

    public static final String IMG_VIEW_CLOSE_INACTIVE = "IMG_VIEW_CLOSE_INACTIVE";

    public static final String IMG_XPEDITER_ICON = "IMG_XPEDITER_ICON";

    public static final String IMGDESC_ABENDAID_ICON = "IMGDESC_ABENDAID_ICON";

    /**
     * The stored value ends in _ICON but the constant name does not, so code that spells the key
     * from the constant name would find no image. IMGDESC_CHANGE below follows the same pattern.
     */
    public static final String IMGDESC_ADD = "IMGDESC_ADD_ICON";

    public static final String IMGDESC_BROWSE = "IMGDESC_BROWSE";

    public static final String IMGDESC_BROWSE_DISABLED = "IMGDESC_BROWSE_DISABLED";

    public static final String IMGDESC_CHANGE = "IMGDESC_CHANGE_ICON";

    public static final String IMGDESC_CLEAR = "IMGDESC_CLEAR";

    public static final String IMGDESC_CLEAR_DISABLED = "IMGDESC_CLEAR_DISABLED";

    public static final String IMGDESC_COLLAPSE_ALL = "IMGDESC_COLLAPSE_ALL";

    public static final String IMGDESC_COLUMN_CHOOSER = "IMGDESC_COLUMN_CHOOSER";

    public static final String IMGDESC_CONFIGURE_DISABLED = "IMGDESC_CONFIGURE_DISABLED";

    public static final String IMGDESC_CONNECT = "IMGDESC_CONNECT";

    public static final String IMGDESC_CONNECT_DISABLED = "IMGDESC_CONNECT_DISABLED";

    public static final String IMGDESC_CONTENTS = "IMGDESC_CONTENTS";

    public static final String IMGDESC_CONTENTS_DISABLED = "IMGDESC_CONTENTS_DISABLED";

    public static final String IMGDESC_COPY = "IMGDESC_COPY";

    public static final String IMGDESC_COPY_DISABLED = "IMGDESC_COPY_DISABLED";

    public static final String IMGDESC_COPYBOOK_CONCATENATION_LIST = "IMGDESC_COPYBOOK_CONCATENATION_LIST";

    public static final String IMGDESC_CUT = "IMGDESC_CUT";

    public static final String IMGDESC_CUT_DISABLED = "IMGDESC_CUT_DISABLED";

    public static final String IMGDESC_DATA_ICON = "IMGDESC_DATA_ICON";
    
    public static final String IMGDESC_DATA_EDITOR_PENCIL = "IMGDESC_DATA_EDITOR_PENCIL";

    public static final String IMGDESC_DATABASE = "IMGDESC_DATABASE";

    public static final String IMGDESC_DATABASE_CONNECTED = "IMGDESC_DATABASE_CONNECTED";

    public static final String IMGDESC_DATABASE_SCHEMA = "IMGDESC_DATABASE_SCHEMA";

    public static final String IMGDESC_DATABASE_TABLE = "IMGDESC_DATABASE_TABLE";

    public static final String IMGDESC_DELETE = "IMGDESC_DELETE";

    public static final String IMGDESC_DELETE_DISABLED = "IMGDESC_DELETE_DISABLED";

    public static final String IMGDESC_DELETE_FILTER = "IMGDESC_DELETE_FILTER";

    public static final String IMGDESC_DELETE_FILTER_DISABLED = "IMGDESC_DELETE_FILTER_DISABLED";

    public static final String IMGDESC_DIRECTORY = "IMGDESC_DIRECTORY";

    public static final String IMGDESC_DIRECTORY_MIGRATED = "IMGDESC_DIRECTORY_MIGRATED";

    public static final String IMGDESC_DIRECTORY_UNSUPPORTED = "IMGDESC_DIRECTORY_UNSUPPORTED";

    public static final String IMGDESC_DOCUMENT = "IMGDESC_DOCUMENT";

    public static final String IMGDESC_EDIT = "IMGDESC_EDIT";

    public static final String IMGDESC_EDIT_DISABLED = "IMGDESC_EDIT_DISABLED";

    public static final String IMGDESC_EMPTY_DECORATOR = "IMGDESC_EMPTY_DECORATOR";

    public static final String IMGDESC_EXPAND = "IMGDESC_EXPAND";

    public static final String IMGDESC_EXPAND_ALL = "IMGDESC_EXPAND_ALL";

    public static final String IMGDESC_FILEAID_ICON = "IMGDESC_FILEAID_ICON";

    public static final String IMGDESC_FILTER = "IMGDESC_FILTER";

    public static final String IMGDESC_FIND = "IMGDESC_FIND";
    
    public static final String IMGDESC_SPOTLIGHT = "IMGDESC_SPOTLIGHT";
    
    public static final String IMGDESC_SPOTLIGHT_DISABLED = "IMGDESC_SPOTLIGHT_DISABLED";

    public static final String IMGDESC_FIND_DISABLED = "IMGDESC_FIND_DISABLED";

    public static final String IMGDESC_HARD_DISK_DRIVE = "IMGDESC_HARD_DISK_DRIVE";

    public static final String IMGDESC_HIPERSTATION_ICON = "IMGDESC_HIPERSTATION_ICON";

    public static final String IMGDESC_HOST_LOCAL = "IMGDESC_HOST_LOCAL";

    public static final String IMGDESC_HOST_REMOTE = "IMGDESC_HOST_REMOTE";

    public static final String IMGDESC_HOST_REMOTE_CONNECTED = "IMGDESC_HOST_REMOTE_CONNECTED";

    public static final String IMGDESC_IN_USE_DECORATOR = "IMGDESC_IN_USE_DECORATOR";

    public static final String IMGDESC_ISPW_ICON = "IMGDESC_ISPW_ICON";

    public static final String IMGDESC_LINK = "IMGDESC_LINK";

    public static final String IMGDESC_LINK_DISABLED = "IMGDESC_LINK_DISABLED";

    public static final String IMGDESC_LINK_DECORATOR = "IMGDESC_LINK_DECORATOR";

    public static final String IMGDESC_LOCK = "IMGDESC_LOCK";

    public static final String IMGDESC_LOCK_DECORATOR = "IMGDESC_LOCK_DECORATOR";

    public static final String IMGDESC_LOCK_DISABLED = "IMGDESC_LOCK_DISABLED";

    public static final String IMGDESC_LOGIN_ICON = "IMGDESC_LOGIN_ICON";

    public static final String IMGDESC_LOGIN_ICON_DISABLED = "IMGDESC_LOGIN_ICON_DISABLED";

    public static final String IMGDESC_LOGIN_BANNER = "IMGDESC_LOGIN_BANNER";

    public static final String IMGDESC_MAINFRAME = "IMGDESC_MAINFRAME";
    
    public static final String IMGDESC_HISTORY_LIST = "IMGDESC_HISTORY_LIST";

    public static final String IMGDESC_NETWORK = "IMGDESC_NETWORK";
    
    public static final String IMGDESC_NEW_DIRECTORY = "IMGDESC_NEW_DIRECTORY";

    public static final String IMGDESC_NEW_DIRECTORY_DISABLED = "IMGDESC_NEW_DIRECTORY_DISABLED";

    public static final String IMGDESC_NEW_DOCUMENT = "IMGDESC_NEW_DOCUMENT";

    public static final String IMGDESC_NEW_DOCUMENT_DISABLED = "IMGDESC_NEW_DOCUMENT_DISABLED";

    public static final String IMGDESC_NEW_FILTER = "IMGDESC_NEW_FILTER";

    public static final String IMGDESC_NEW_FILTER_DISABLED = "IMGDESC_NEW_FILTER_DISABLED";

    public static final String IMGDESC_OPEN_SYSTEM_LOG = "IMGDESC_OPEN_SYSTEM_LOG";
    
    public static final String IMGDESC_SHOW_SYSTEM_LOGS = "IMGDESC_SHOW_SYSTEM_LOGS";

    public static final String IMGDESC_PASTE = "IMGDESC_PASTE";

    public static final String IMGDESC_PASTE_DISABLED = "IMGDESC_PASTE_DISABLED";

    public static final String IMGDESC_PIN_EDITOR = "IMGDESC_PIN_EDITOR";

    public static final String IMGDESC_PIN_EDITOR_DISABLED = "IMGDESC_PIN_EDITOR_DISABLED";

    public static final String IMGDESC_PROPERTIES = "IMGDESC_PROPERTIES";

    public static final String IMGDESC_PROPERTIES_DISABLED = "IMGDESC_PROPERTIES_DISABLED";

    public static final String IMGDESC_QUESTION_MARK_DECORATOR = "IMGDESC_QUESTION_MARK_DECORATOR";

    public static final String IMGDESC_REDO = "IMGDESC_REDO";

    public static final String IMGDESC_REDO_DISABLED = "IMGDESC_REDO_DISABLED";

    public static final String IMGDESC_REFRESH = "IMGDESC_REFRESH";

    public static final String IMGDESC_REFRESH_DISABLED = "IMGDESC_REFRESH_DISABLED";

    public static final String IMGDESC_RENAME = "IMGDESC_RENAME";

    public static final String IMGDESC_RENAME_DISABLED = "IMGDESC_RENAME_DISABLED";

    public static final String IMGDESC_SAVE = "IMGDESC_SAVE";

    public static final String IMGDESC_SAVE_DISABLED = "IMGDESC_SAVE_DISABLED";
    
    public static final String IMGDESC_OPEN_SEARCH = "IMGDESC_OPEN_SEARCH";

    public static final String IMGDESC_OPEN_SEARCH_DISABLED = "IMGDESC_OPEN_SEARCH_DISABLED";

    public static final String IMGDESC_SAVE_AS = "IMGDESC_SAVE_AS";

    public static final String IMGDESC_SAVE_AS_DISABLED = "IMGDESC_SAVE_AS_DISABLED";

    public static final String IMGDESC_SUBSET_DECORATOR = "IMGDESC_SUBSET_DECORATOR";

    public static final String IMGDESC_TEAM_PROFILE_GROUP = "IMGDESC_TEAM_PROFILE_GROUP";

    public static final String IMGDESC_TEAM_PROFILE_LAUNCH = "IMGDESC_TEAM_PROFILE_LAUNCH";

    public static final String IMGDESC_UNDO = "IMGDESC_UNDO";

    public static final String IMGDESC_UNDO_DISABLED = "IMGDESC_UNDO_DISABLED";

    public static final String IMGDESC_VISUALIZER_ICON = "IMGDESC_VISUALIZER_ICON";

    public static final String IMGDESC_ZPROJECT_OFFLINE = "IMGDESC_ZPROJECT_OFFLINE";

    public static final String IMGDESC_ZPROJECT_ONLINE = "IMGDESC_ZPROJECT_ONLINE";

    /**
     * The trailing slash matters because declareImage joins this prefix to a relative path by
     * plain string concatenation, with no separator added.
     */
    private static final String IMAGE_FOLDER = "images/"; //$NON-NLS-1$

    /**
     * This field and the one below are public, non-final and null until the first getInstance call
     * fills them. Code that reads them before then gets null.
     */
    public static Image HOSTEXPLORER_ICON;

    public static Image TOPAZ_WORKBENCH_ICON;

    /**
     * Stays null until getInstance first runs. After that it holds the one repository whose
     * registry all lookups share.
     */
    private static ElnetecImages sharedInstance;

    /**
     * Returns the singleton image repository
     * @return The Image repository.
     */
    public static ElnetecImages getInstance() {
        // The instance is built only on the first call, and every later call returns the same
        // object without touching the registry again.
        if (sharedInstance == null) {
            sharedInstance = new ElnetecImages();
            // The registry subclass is installed before the two getImage calls below, so those
            // calls already go through its key mapping and its display.
            sharedInstance.setImageRepository(new LocalImageRegistry(sharedInstance.getDisplay()));
            // The two icons are loaded eagerly here, once, and cached in the public static fields
            // for callers that want an Image without a key lookup.
            HOSTEXPLORER_ICON = sharedInstance.getImage(IMG_HOSTEXPLORER_ICON);
            TOPAZ_WORKBENCH_ICON = sharedInstance.getImage(IMG_TOPAZ_WORKBENCH_ICON);
        }
        return sharedInstance;
    }

    /**
     * The private constructor
     */
    private ElnetecImages() {
    }

    /**
     * All images come from this bundle under IMAGE_FOLDER. For example, "view/elnetecIcon.png"
     * becomes "images/view/elnetecIcon.png". frequentlyUsed is passed through unchanged.
     */
    private void declareImage(String imageKey, String path, boolean frequentlyUsed) {
        // Passes the bundle's symbolic name as a literal to the four-argument overload in
        // ImageRepository, so every declared path is resolved inside this one bundle.
        declareImage(imageKey, "com.elnetec.frameworks.imagerepository", IMAGE_FOLDER + path, frequentlyUsed); //$NON-NLS-1$
    }

    /*
     * Use the following as guidance for applying the Eclipse naming conventions: - IMG_ -
     * used for images that are perceived to be frequently used in the UI - IMGDESC_ -
     * used for images that are perceived to be infrequently used in the UI
     */
    @Override
    protected void declareImages() {
        // Both banner variants are declared under their own keys, while the theme-neutral banner
        // key is never declared. Both files must therefore exist for the registry's mapping to
        // find an image.
        declareImage(IMG_ELNETEC_BANNER_DARK, "wizban/elnetecBannerDark.png", true);
        declareImage(IMG_ELNETEC_BANNER_LIGHT, "wizban/elnetecBanner.png", true);
        // Every entry from here to the first blank line passes true and uses an IMG_ key, which
        // matches the naming guidance above this method.
        declareImage(IMG_CODECOVERAGE_ICON, "view/codeCoverageIcon.png", true);
        declareImage(IMG_ELNETEC_ICON, "view/elnetecIcon.png", true);
        // The enabled configure image is an IMG_ key passed true, while its disabled twin
        // IMGDESC_CONFIGURE_DISABLED is declared below as infrequent. The two halves of this pair
        // therefore fall in different groups.
        declareImage(IMG_CONFIGURE, "elcl/configure.gif", true);
        declareImage(IMG_HOSTEXPLORER_ICON, "view/hostExplorerIcon.png", true);
        declareImage(IMG_MIGRATED_DOCUMENT, "obj/document_migrated.gif", true);
        declareImage(IMG_TOPAZ_WORKBENCH_ICON, "view/topazWorkbenchIcon.png", true);
        declareImage(IMG_VIEW_CLOSE_ACTIVE, "view/viewClose_active.gif", true);
        declareImage(IMG_VIEW_CLOSE_INACTIVE, "view/viewClose_inactive.gif", true);
        declareImage(IMG_XPEDITER_ICON, "view/xpediterIcon.png", true);

        // Every entry from here to the end of the method passes false and uses an IMGDESC_ key.
        declareImage(IMGDESC_ABENDAID_ICON, "view/abendAIDIcon.png", false);
        declareImage(IMGDESC_ADD, "elcl/add.gif", false);
        declareImage(IMGDESC_BROWSE, "elcl/browse.gif", false);
        // Enabled and disabled twins share a file name and differ only by folder. For example,
        // IMGDESC_BROWSE loads images/elcl/browse.gif and IMGDESC_BROWSE_DISABLED loads
        // images/dlcl/browse.gif.
        declareImage(IMGDESC_BROWSE_DISABLED, "dlcl/browse.gif", false);
        declareImage(IMGDESC_CHANGE, "elcl/change.gif", false);
        declareImage(IMGDESC_CLEAR, "elcl/clear_co.gif", false);
        declareImage(IMGDESC_CLEAR_DISABLED, "dlcl/clear_co.gif", false);
        declareImage(IMGDESC_COLLAPSE_ALL, "elcl/collapseAll.gif", false);
        declareImage(IMGDESC_COLUMN_CHOOSER, "elcl/columnChooser.png", false);
        declareImage(IMGDESC_CONFIGURE_DISABLED, "dlcl/configure.gif", false);
        declareImage(IMGDESC_CONNECT, "elcl/connect.gif", false);
        declareImage(IMGDESC_CONNECT_DISABLED, "dlcl/connect.gif", false);
        declareImage(IMGDESC_CONTENTS, "elcl/contents.gif", false);
        declareImage(IMGDESC_CONTENTS_DISABLED, "dlcl/contents.gif", false);
        declareImage(IMGDESC_COPY, "elcl/copy.gif", false);
        declareImage(IMGDESC_COPY_DISABLED, "dlcl/copy.gif", false);
        declareImage(IMGDESC_COPYBOOK_CONCATENATION_LIST, "obj/copybookConcatenationList.png", false);
        declareImage(IMGDESC_CUT, "elcl/cut.gif", false);
        declareImage(IMGDESC_CUT_DISABLED, "dlcl/cut.gif", false);
        declareImage(IMGDESC_DATA_ICON, "view/dataIcon.png", false);
        declareImage(IMGDESC_DATA_EDITOR_PENCIL, "view/dataEditorPencil.png", false);
        declareImage(IMGDESC_DATABASE, "obj/database.gif", false);
        declareImage(IMGDESC_DATABASE_CONNECTED, "obj/database_connected.gif", false);
        declareImage(IMGDESC_DATABASE_SCHEMA, "obj/databaseSchema.png", false);
        declareImage(IMGDESC_DATABASE_TABLE, "obj/databaseTable.gif", false);
        declareImage(IMGDESC_DELETE, "elcl/delete.gif", false);
        declareImage(IMGDESC_DELETE_DISABLED, "dlcl/delete.gif", false);
        declareImage(IMGDESC_DELETE_FILTER, "elcl/deleteFilter.gif", false);
        declareImage(IMGDESC_DELETE_FILTER_DISABLED, "dlcl/deleteFilter.gif", false);
        declareImage(IMGDESC_DIRECTORY, "obj/directory.gif", false);
        declareImage(IMGDESC_DIRECTORY_MIGRATED, "obj/directory_migrated.gif", false);
        declareImage(IMGDESC_DIRECTORY_UNSUPPORTED, "obj/directory_unsupported.gif", false);
        declareImage(IMGDESC_DOCUMENT, "obj/document.gif", false);
        declareImage(IMGDESC_EDIT, "elcl/edit.gif", false);
        declareImage(IMGDESC_EDIT_DISABLED, "dlcl/edit.gif", false);
        // Decorator overlays come from the ovr folder, as do the in-use, link, lock, question-mark
        // and subset decorators further down.
        declareImage(IMGDESC_EMPTY_DECORATOR, "ovr/empty.gif", false);
        declareImage(IMGDESC_EXPAND, "elcl/expand.gif", false);
        declareImage(IMGDESC_EXPAND_ALL, "elcl/expandAll.gif", false);
        declareImage(IMGDESC_FILEAID_ICON, "view/fileAIDIcon.png", false);
        declareImage(IMGDESC_FILTER, "obj/filter.gif", false);
        declareImage(IMGDESC_FIND, "elcl/find.gif", false);
        // The declaration order does not follow the field order above, so this spotlight pair sits
        // between the enabled and disabled find images. The registry keys on the string, so the
        // order of these calls does not change any lookup.
        declareImage(IMGDESC_SPOTLIGHT, "elcl/spotlight.png", false);
        declareImage(IMGDESC_SPOTLIGHT_DISABLED, "dlcl/spotlight.png", false);
        declareImage(IMGDESC_FIND_DISABLED, "dlcl/find.gif", false);
        declareImage(IMGDESC_HARD_DISK_DRIVE, "obj/hardDiskDrive.gif", false);
        declareImage(IMGDESC_HIPERSTATION_ICON, "view/hiperstationIcon.png", false);
        declareImage(IMGDESC_HOST_LOCAL, "obj/host_local.gif", false);
        declareImage(IMGDESC_HOST_REMOTE, "obj/host_remote.gif", false);
        declareImage(IMGDESC_HOST_REMOTE_CONNECTED, "obj/host_remote_connected.gif", false);
        declareImage(IMGDESC_IN_USE_DECORATOR, "ovr/inUseDecorator.gif", false);
        declareImage(IMGDESC_ISPW_ICON, "view/ispwIcon.png", false);
        declareImage(IMGDESC_LINK, "elcl/link.gif", false);
        declareImage(IMGDESC_LINK_DISABLED, "dlcl/link.gif", false);
        declareImage(IMGDESC_LINK_DECORATOR, "ovr/linkDecorator.gif", false);
        declareImage(IMGDESC_LOCK, "elcl/lock.png", false);
        declareImage(IMGDESC_LOCK_DECORATOR, "ovr/lockDecorator.gif", false);
        declareImage(IMGDESC_LOCK_DISABLED, "dlcl/lock.png", false);
        declareImage(IMGDESC_LOGIN_ICON, "elcl/login.gif", false);
        declareImage(IMGDESC_LOGIN_ICON_DISABLED, "dlcl/login.gif", false);
        // The login banner comes from wizban like the Elnetec banners, but it has no theme
        // variants and is not remapped.
        declareImage(IMGDESC_LOGIN_BANNER, "wizban/loginBanner.png", false);
        declareImage(IMGDESC_MAINFRAME, "obj/mainframe.gif", false);
        declareImage(IMGDESC_HISTORY_LIST, "obj/history_list.gif", false);
        declareImage(IMGDESC_NETWORK, "obj/network.gif", false);
        declareImage(IMGDESC_NEW_DIRECTORY, "elcl/newDirectory.gif", false);
        declareImage(IMGDESC_NEW_DIRECTORY_DISABLED, "dlcl/newDirectory.gif", false);
        declareImage(IMGDESC_NEW_DOCUMENT, "elcl/newDocument.gif", false);
        declareImage(IMGDESC_NEW_DOCUMENT_DISABLED, "dlcl/newDocument.gif", false);
        declareImage(IMGDESC_NEW_FILTER, "elcl/newFilter.gif", false);
        declareImage(IMGDESC_NEW_FILTER_DISABLED, "dlcl/newFilter.gif", false);
        declareImage(IMGDESC_OPEN_SYSTEM_LOG, "obj/openSystemLog.gif", false);
        declareImage(IMGDESC_PASTE, "elcl/paste.gif", false);
        declareImage(IMGDESC_PASTE_DISABLED, "dlcl/paste.gif", false);
        declareImage(IMGDESC_PIN_EDITOR, "elcl/pin_editor.gif", false);
        declareImage(IMGDESC_PIN_EDITOR_DISABLED, "dlcl/pin_editor.gif", false);
        declareImage(IMGDESC_PROPERTIES, "elcl/properties.gif", false);
        declareImage(IMGDESC_PROPERTIES_DISABLED, "dlcl/properties.gif", false);
        declareImage(IMGDESC_QUESTION_MARK_DECORATOR, "ovr/questionMarkDecorator.gif", false);
        declareImage(IMGDESC_REDO, "elcl/redo.gif", false);
        declareImage(IMGDESC_REDO_DISABLED, "dlcl/redo.gif", false);
        declareImage(IMGDESC_REFRESH, "elcl/refresh.gif", false);
        declareImage(IMGDESC_REFRESH_DISABLED, "dlcl/refresh.gif", false);
        declareImage(IMGDESC_RENAME, "elcl/rename.gif", false);
        declareImage(IMGDESC_RENAME_DISABLED, "dlcl/rename.gif", false);
        declareImage(IMGDESC_SAVE, "elcl/save.gif", false);
        declareImage(IMGDESC_SAVE_DISABLED, "dlcl/save.gif", false);
        // This pair uses .png files in elcl and dlcl, while most of its neighbours are .gif. The
        // extension has to match the real file name in the bundle.
        declareImage(IMGDESC_OPEN_SEARCH, "elcl/open_search.png", false);
        declareImage(IMGDESC_OPEN_SEARCH_DISABLED, "dlcl/open_search.png", false);
        declareImage(IMGDESC_SAVE_AS, "elcl/saveAs.gif", false);
        declareImage(IMGDESC_SAVE_AS_DISABLED, "dlcl/saveAs.gif", false);
        declareImage(IMGDESC_SHOW_SYSTEM_LOGS, "obj/showSystemLogs.gif", false);
        declareImage(IMGDESC_SUBSET_DECORATOR, "ovr/subsetDecorator.gif", false);
        declareImage(IMGDESC_TEAM_PROFILE_LAUNCH, "obj/teamProfileLaunch.gif", false);
        declareImage(IMGDESC_TEAM_PROFILE_GROUP, "obj/teamProfileGroup.png", false);
        declareImage(IMGDESC_UNDO, "elcl/undo.gif", false);
        declareImage(IMGDESC_UNDO_DISABLED, "dlcl/undo.gif", false);
        declareImage(IMGDESC_VISUALIZER_ICON, "view/visualizerIcon.png", false);
        declareImage(IMGDESC_ZPROJECT_OFFLINE, "obj/zProject_offline.gif", false);
        // This is the last declaration. Together with the earlier ones, it registers every public
        // key constant except the theme-neutral banner key, which is reached only through the
        // registry's mapping.
        declareImage(IMGDESC_ZPROJECT_ONLINE, "obj/zProject_online.gif", false);
    }
}
