package com.elnetec.frameworks.hostservices.hostexplorer.internal;

import com.elnetec.frameworks.imagerepository.ImageRepository;

/**
 *  Manager class for HostExplorer images
 */
public class HostExplorerImages extends ImageRepository 
{
        /** Image for Compile Build Exec icon */
        public static final String IMG_COMPILE_BUILD_EXEC = "IMG_COMPILE_BUILD_EXEC"; //$NON-NLS-1$
        /** Image for Compile Steps Checkbox icon */
        public static final String IMG_COMPILE_CHECKBOX = "IMG_COMPILE_CHECKBOX"; //$NON-NLS-1$
        /** Image for Compile Copy Prof icon */
        public static final String IMG_COMPILE_COPY_PROF = "IMG_COMPILE_COPY_PROF"; //$NON-NLS-1$
        /** Image for Compile Delete Prof icon */
        public static final String IMG_COMPILE_DELETE_PROF = "IMG_COMPILE_DELETE_PROF"; //$NON-NLS-1$
        /** Image for Compile Error Task icon */
        public static final String IMG_COMPILE_ERROR_TASK = "IMG_COMPILE_ERROR_TASK"; //$NON-NLS-1$
        /** Image for Compile New Prof icon */
        public static final String IMG_COMPILE_NEW_PROF = "IMG_COMPILE_NEW_PROF"; //$NON-NLS-1$
        /** Image for Compile Steps Not Included icon */
        public static final String IMG_COMPILE_NOT_INCLUDED = "IMG_COMPILE_NOT_INCLUDED"; //$NON-NLS-1$
        /** Image for Compile Tab Error icon */
        public static final String IMG_COMPILE_TAB_ERROR = "IMG_COMPILE_TAB_ERROR"; //$NON-NLS-1$
        /** Image for Compile Target Error icon */
        public static final String IMG_COMPILE_TARGET_ERROR = "IMG_COMPILE_TARGET_ERROR"; //$NON-NLS-1$
        /**  Image for Compile Target icon */
        public static final String IMG_COMPILE_TARGET = "IMG_COMPILE_TARGET"; //$NON-NLS-1$
        /**  Image for JES icon */
        public static final String IMG_JES_ICON = "IMG_JES_ICON"; //$NON-NLS-1$
        
        /** Assign Extension Image descriptor */
        public static final String IMGDESC_ASSIGN_EXTENSION = "IMGDESC_ASSIGN_EXTENSION"; //$NON-NLS-1$
        /** Catalog Dataset Image descriptor */
        public static final String IMGDESC_CATALOG_DATASET = "IMGDESC_CATALOG_DATASET"; //$NON-NLS-1$
        /** Compress Dataset Image descriptor */
        public static final String IMGDESC_COMPRESS_DATASET = "IMGDESC_COMPRESS_DATASET"; //$NON-NLS-1$
        /** New Direct Dataset Image descriptor */
        public static final String IMGDESC_NEW_DDIO_DATASET = "IMGDESC_NEW_DDIO_DATASET"; //$NON-NLS-1$
        /** Lock Direct Dataset Image descriptor */
        public static final String IMGDESC_LOCK_DDIO_DATASET = "IMGDESC_LOCK_DDIO_DATASET"; //$NON-NLS-1$
        /** Unlock Direct Dataset Image descriptor */
        public static final String IMGDESC_UNLOCK_DDIO_DATASET = "IMGDESC_UNLOCK_DDIO_DATASET"; //$NON-NLS-1$
        /** Image descriptor for check in */
        public static final String IMGDESC_CHECK_IN = "IMGDESC_CHECK_IN"; //$NON-NLS-1$
        /** Image descriptor for check out */
        public static final String IMGDESC_CHECK_OUT = "IMGDESC_CHECK_OUT"; //$NON-NLS-1$
        /** Clear History Image descriptor */
        public static final String IMGDESC_CLEAR_HISTORY = "IMGDESC_CLEAR_HISTORY"; //$NON-NLS-1$
        /** Image descriptor for JES Cancel */
        public static final String IMGDESC_JES_CANCEL = "IMGDESC_JES_CANCEL"; //$NON-NLS-1$
        /** Image descriptor for JES Cancel Disabled */
        public static final String IMGDESC_JES_CANCEL_DISABLED = "IMGDESC_JES_CANCEL_DISABLED"; //$NON-NLS-1$
        /** Image descriptor for JES Cancel with Dump */
        public static final String IMGDESC_JES_CANCEL_WITH_DUMP = "IMGDESC_JES_CANCEL_WITH_DUMP"; //$NON-NLS-1$
        /** Image descriptor for JES Cancel with Dump Disabled */
        public static final String IMGDESC_JES_CANCEL_WITH_DUMP_DISABLED = "IMGDESC_JES_CANCEL_WITH_DUMP_DISABLED"; //$NON-NLS-1$
        /** Image descriptor for JES Extract JCL */
        public static final String IMGDESC_JES_EXTRACT_JCL = "IMGDESC_JES_EXTRACT_JCL"; //$NON-NLS-1$
        /** Image descriptor for JES Get Compile Info */
        public static final String IMGDESC_JES_GET_COMPILE_INFO = "IMGDESC_JES_GET_COMPILE_INFO"; //$NON-NLS-1$
        /** Image descriptor for JES Status - Error */
        public static final String IMGDESC_JES_STATUS_ERROR = "IMGDESC_JES_STATUS_ERROR"; //$NON-NLS-1$
        /** Image descriptor for JES Status - Executing */
        public static final String IMGDESC_JES_STATUS_EXECUTING = "IMGDESC_JES_STATUS_EXECUTING"; //$NON-NLS-1$
        /** Image descriptor for JES Status - Success */
        public static final String IMGDESC_JES_STATUS_SUCCESS = "IMGDESC_JES_STATUS_SUCCESS"; //$NON-NLS-1$
        /** Image descriptor for JES Status - Suspended */
        public static final String IMGDESC_JES_STATUS_SUSPENDED = "IMGDESC_JES_STATUS_SUSPENDED"; //$NON-NLS-1$
        /** Image descriptor for JES Status - Waiting */
        public static final String IMGDESC_JES_STATUS_WAITING = "IMGDESC_JES_STATUS_WAITING"; //$NON-NLS-1$
        /** Image descriptor for JES Status - Warning */
        public static final String IMGDESC_JES_STATUS_WARNING = "IMGDESC_JES_STATUS_WARNING"; //$NON-NLS-1$
        /** Image descriptor for JES Submit JCL */
        public static final String IMGDESC_JES_SUBMIT_JCL = "IMGDESC_JES_SUBMIT_JCL"; //$NON-NLS-1$
        /** Image descriptor for JES Submit Compile */
        public static final String IMGDESC_JES_SUBMIT_COMPILE = "IMGDESC_JES_SUBMIT_COMPILE"; //$NON-NLS-1$
        /** Manual Lock Decorator Image descriptor */
        public static final String IMGDESC_MANUAL_LOCK_DECORATOR = "IMGDESC_MANUAL_LOCK_DECORATOR"; //$NON-NLS-1$
        /** Recall Dataset Image descriptor */
        public static final String IMGDESC_RECALL_DATASET = "IMGDESC_RECALL_DATASET"; //$NON-NLS-1$
        /** Uncatalog Dataset Image descriptor */
        public static final String IMGDESC_UNCATALOG_DATASET = "IMGDESC_UNCATALOG_DATASET"; //$NON-NLS-1$
        /** New VSAM Dataset Image descriptor */
        public static final String IMGDESC_NEW_VSAM_DATASET = "IMGDESC_NEW_VSAM_DATASET"; //$NON-NLS-1$
        /** Image descriptor for icon showing success */
        public static final String IMGDESC_SUCCESS = "IMGDESC_SUCCESS"; //$NON-NLS-1$
        /** Image descriptor for icon showing an operation was skipped */
        public static final String IMGDESC_SKIPPED = "IMGDESC_SKIPPED"; //$NON-NLS-1$
        
    /** The image folder  */
    public static final String IMAGE_FOLDER = "icons/"; //$NON-NLS-1$
    
    /**
     * Created eagerly when the class loads, so getInstance never returns null. The constructor is
     * private, so this is the only instance.
     */
    private static HostExplorerImages m_sharedInstance = new HostExplorerImages();

    /**
     *  Constructor
     */
    private HostExplorerImages() {}

    /**
     * Returns the shared instance.
     */
    public static HostExplorerImages getInstance()
    {
        return m_sharedInstance;
    }

    /** 
     * Declares an image for the given image key 
     * @param imageKey The image key 
     * @param path The image path 
     * @param hot <code>true</code> if this image is a frequently used image
     */
    private void declareImage(String imageKey, String path, boolean hot) 
    {
        // This literal matches HostExplorerUIActivator.PLUGIN_ID, so change both together.
        // IMAGE_FOLDER is prefixed to the relative path; for example "compile/target.gif" becomes
        // "icons/compile/target.gif".
        declareImage(imageKey, "com.elnetec.frameworks.hostservices.hostexplorer", IMAGE_FOLDER + path, hot); //$NON-NLS-1$
    }

    /** 
     *  Fills the image descriptor table 
     */
    @Override
    protected void declareImages()
    {
        // Each key constant of this class is declared exactly once in this method. A new constant
        // needs its own line here, with a path relative to icons/. The compile and JES icon keys
        // pass hot as true, marking them as frequently used images.
        declareImage(IMG_COMPILE_BUILD_EXEC,           "compile/build_exec.gif", true); //$NON-NLS-1$
        declareImage(IMG_COMPILE_CHECKBOX,             "compile/step-check.gif", true); //$NON-NLS-1$
        declareImage(IMG_COMPILE_COPY_PROF,            "compile/copyProf.gif", true); //$NON-NLS-1$
        declareImage(IMG_COMPILE_DELETE_PROF,          "compile/deleteProf.gif", true); //$NON-NLS-1$
        declareImage(IMG_COMPILE_ERROR_TASK,           "compile/error_tsk.gif", true); //$NON-NLS-1$
        declareImage(IMG_COMPILE_NEW_PROF,             "compile/newProf.gif", true); //$NON-NLS-1$
        declareImage(IMG_COMPILE_NOT_INCLUDED,         "compile/step-disabled.gif", true); //$NON-NLS-1$
        declareImage(IMG_COMPILE_TAB_ERROR,            "compile/step-error.gif", true); //$NON-NLS-1$
        declareImage(IMG_COMPILE_TARGET_ERROR,         "compile/target-error.gif", true); //$NON-NLS-1$
        declareImage(IMG_COMPILE_TARGET,               "compile/target.gif", true); //$NON-NLS-1$
        declareImage(IMG_JES_ICON,                     "jes/jesIcon.gif", true); //$NON-NLS-1$

        // All action and status descriptor keys pass hot as false. File extensions differ between
        // entries (.gif and .png), so each path must match the actual file name under icons/.
        declareImage(IMGDESC_ASSIGN_EXTENSION,         "assignExtension.png", false); //$NON-NLS-1$
        declareImage(IMGDESC_CATALOG_DATASET,          "catalogDataset.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_COMPRESS_DATASET,         "compressDataset.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_NEW_DDIO_DATASET,         "newDDIODataset.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_LOCK_DDIO_DATASET,        "lockDDIODataset.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_UNLOCK_DDIO_DATASET,      "unlockDDIODataset.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_CHECK_IN,                 "checkIn.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_CHECK_OUT,                "checkOut.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_CLEAR_HISTORY,            "clearHistory.gif", false); //$NON-NLS-1$
        // JES action and status images live in the jes/ subfolder, so their paths carry that
        // prefix. IMG_JES_ICON above uses the same folder.
        declareImage(IMGDESC_JES_CANCEL,               "jes/cancel.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_JES_CANCEL_DISABLED,      "jes/cancelDisabled.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_JES_CANCEL_WITH_DUMP,     "jes/cancelWithDump.gif", false); //$NON-NLS-1$
        // Disabled variants are declared as separate image files under their own keys.
        declareImage(IMGDESC_JES_CANCEL_WITH_DUMP_DISABLED,     "jes/cancelWithDumpDisabled.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_JES_EXTRACT_JCL,          "jes/extractJCL.png", false); //$NON-NLS-1$
        declareImage(IMGDESC_JES_GET_COMPILE_INFO,     "jes/getCompileInfo.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_JES_STATUS_ERROR,         "jes/error.png", false); //$NON-NLS-1$
        declareImage(IMGDESC_JES_STATUS_EXECUTING,     "jes/executing.png", false); //$NON-NLS-1$
        // Some file names do not follow their key names, for example SUCCESS maps to
        // circle-check-green.png and WAITING to hourglass.png. Callers use the public key
        // constants, so a file can be renamed by changing only its path here.
        declareImage(IMGDESC_JES_STATUS_SUCCESS,       "jes/circle-check-green.png", false); //$NON-NLS-1$
        declareImage(IMGDESC_JES_STATUS_SUSPENDED,     "jes/suspended.png", false); //$NON-NLS-1$
        declareImage(IMGDESC_JES_STATUS_WAITING,       "jes/hourglass.png", false); //$NON-NLS-1$
        declareImage(IMGDESC_JES_STATUS_WARNING,       "jes/warning.png", false); //$NON-NLS-1$
        declareImage(IMGDESC_JES_SUBMIT_JCL,           "jes/submitJCL.png", false); //$NON-NLS-1$
        declareImage(IMGDESC_JES_SUBMIT_COMPILE,       "jes/submitCompile.png", false); //$NON-NLS-1$
        declareImage(IMGDESC_MANUAL_LOCK_DECORATOR,    "manualLockDecorator.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_RECALL_DATASET,           "recallDataset.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_SKIPPED,                  "skipped.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_SUCCESS,                  "success.png", false); //$NON-NLS-1$
        declareImage(IMGDESC_UNCATALOG_DATASET,        "uncatalogDataset.gif", false); //$NON-NLS-1$
        declareImage(IMGDESC_NEW_VSAM_DATASET,         "newVSAMDataset.png", false); //$NON-NLS-1$
    }
}
