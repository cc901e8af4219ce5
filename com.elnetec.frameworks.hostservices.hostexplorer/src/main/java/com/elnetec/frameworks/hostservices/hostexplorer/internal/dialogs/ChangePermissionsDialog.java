/*
 * Shows a dialog with a three-by-three grid of checkboxes for read, write and execute, across
 * owner, group and others, seeded from three permission masks given to the constructor.
 * createDialogControls builds the grid and checks each box whose bit is set in its mask. okPressed
 * rebuilds the three masks from the boxes and records whether any of them differs from its
 * starting value, and only then lets the dialog close. After the dialog returns, callers read
 * permissionsChanged and the three getters, which return the stored masks and never touch the
 * widgets.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Dialog implementation for permissions change
 */
public class ChangePermissionsDialog extends ElnetecTitleAreaDialog {

    /**
     * Bit values combined within one class, so each class mask runs from 0 to 7; for example 5 is
     * READ|EXECUTE and 6 is READ|WRITE.
     */
    public static final int EXECUTE = 1;
    public static final int WRITE = 2;
    public static final int READ = 4;

    /**
     * These hold the masks passed to the constructor until OK is pressed, then whichever masks
     * okPressed read from the checkboxes and found different.
     */
    private int ownerPermissions = 0;
    private int groupPermissions = 0;
    private int otherPermissions = 0;

    private Button ownerReadCheckbox;
    private Button ownerWriteCheckbox;
    private Button ownerExecuteCheckbox;
    private Button groupReadCheckbox;
    private Button groupWriteCheckbox;
    private Button groupExecuteCheckbox;
    private Button otherReadCheckbox;
    private Button otherWriteCheckbox;
    private Button otherExecuteCheckbox;

    /**
     * Only okPressed sets this; it stays false when the dialog is cancelled or when all three
     * masks come back unchanged.
     */
    private boolean permissionsChanged = false;

    /**
     * Constructor.
     * @param ownerPermissions  Initial permissions for file owner
     * @param groupPermissions  Initial permissions for file group
     * @param otherPermissions  Initial permissions for other
     */
    public ChangePermissionsDialog(int ownerPermissions, int groupPermissions,
            int otherPermissions) {

        // Display.getCurrent() returns a display only on the UI thread, so the dialog must be
        // constructed there; the active shell becomes its parent.
        super(Display.getCurrent().getActiveShell(),
                HostExplorerMessages.permissions_dialog_shell_title,
                ElnetecImages.HOSTEXPLORER_ICON);
        setHelpAvailable(false);

        this.ownerPermissions = ownerPermissions;
        this.groupPermissions = groupPermissions;
        this.otherPermissions = otherPermissions;
    }

    @Override
    protected Point getInitialSize() {

        // Keeps the height the superclass computed and fixes the width at 400 pixels.
        final Point calculatedSize = super.getInitialSize();
        calculatedSize.x = 400;

        return calculatedSize;
    }

    @Override
    protected void okPressed() {

        // The checkboxes are read before super.okPressed closes the dialog and disposes them. A
        // starting mask with bits outside the three flags, such as 8, comes back as 0 here and so
        // counts as changed.
        int permissions = getPermissions(this.ownerReadCheckbox, this.ownerWriteCheckbox, this.ownerExecuteCheckbox);
        if (permissions != this.ownerPermissions) {
            this.permissionsChanged = true;
            this.ownerPermissions = permissions;
        }

        permissions = getPermissions(this.groupReadCheckbox, this.groupWriteCheckbox, this.groupExecuteCheckbox);
        if (permissions != this.groupPermissions) {
            this.permissionsChanged = true;
            this.groupPermissions = permissions;
        }

        permissions = getPermissions(this.otherReadCheckbox, this.otherWriteCheckbox, this.otherExecuteCheckbox);
        if (permissions != this.otherPermissions) {
            this.permissionsChanged = true;
            this.otherPermissions = permissions;
        }

        super.okPressed();
    }

    /**
     * Builds one class's mask by OR-ing in the flag of each selected box; with read and execute
     * checked it returns 4|1 = 5, and with none checked it returns 0.
     */
    private int getPermissions(Button readCheckbox, Button writeCheckbox, Button executeCheckbox) {

        int permissions = 0;
        if (readCheckbox.getSelection()) {
            permissions |= ChangePermissionsDialog.READ;
        }
        if (writeCheckbox.getSelection()) {
            permissions |= ChangePermissionsDialog.WRITE;
        }
        if (executeCheckbox.getSelection()) {
            permissions |= ChangePermissionsDialog.EXECUTE;
        }

        return permissions;
    }

    /**
     * Creates the dialog's contents.
     *
     * @param parent The parent composite that the controls will be
     *        children of.
     * @return The created composite.
     */
    @Override protected Composite createDialogControls(Composite parent) {
        this.setTitle(HostExplorerMessages.permissions_dialog_shell_title);
        this.setMessage(HostExplorerMessages.title_permissions_dialog);

        // Create main composite for the dialog:
        GridLayout gridLayout = new GridLayout(2, false);
        // The main composite has two columns: the class labels go on the left and the three-column
        // checkbox grid goes on the right.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite mainComposite = SWTFactory.createComposite(parent, gridData, gridLayout);

        // Create security group composite:
        gridLayout = new GridLayout(1, false);
        gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
        Composite securityGroupComposite = SWTFactory.createComposite(
                mainComposite, gridData, gridLayout);
        
        // Create access permissions composite:
        gridLayout = new GridLayout(3, false);
        // Widens the gap between the Read, Write and Execute columns, using dialog units so the
        // gap scales with the dialog font.
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(7);
        gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
        Composite accessPermissionsComposite = SWTFactory.createComposite(
                mainComposite, gridData, gridLayout);

        // This blank label sits in the left column beside the Read/Write/Execute header row, so
        // the Owner, Group and Others labels land beside their own checkbox rows.
        SWTFactory.createLabel(securityGroupComposite, "");
        SWTFactory.createLabel(accessPermissionsComposite, HostExplorerMessages.label_read);
        SWTFactory.createLabel(accessPermissionsComposite, HostExplorerMessages.label_write);
        SWTFactory.createLabel(accessPermissionsComposite, HostExplorerMessages.label_execute);
        SWTFactory.createLabel(securityGroupComposite, HostExplorerMessages.label_permissions_owner);

        // Each checkbox gets its own GridData because SWT layout data must not be shared between
        // controls. The grid fills left to right, three boxes per row, so creation order decides
        // which column is read, write or execute.
        gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        this.ownerReadCheckbox = SWTFactory.createCheckBox(accessPermissionsComposite, gridData, "");
        // With an owner mask of 6, read and write start checked and execute starts unchecked.
        this.ownerReadCheckbox.setSelection(hasPermission(this.ownerPermissions, ChangePermissionsDialog.READ));
        gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        this.ownerWriteCheckbox = SWTFactory.createCheckBox(accessPermissionsComposite, gridData, "");
        this.ownerWriteCheckbox.setSelection(hasPermission(this.ownerPermissions, ChangePermissionsDialog.WRITE));
        gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        this.ownerExecuteCheckbox = SWTFactory.createCheckBox(accessPermissionsComposite, gridData, "");
        this.ownerExecuteCheckbox.setSelection(hasPermission(this.ownerPermissions, ChangePermissionsDialog.EXECUTE));

        SWTFactory.createLabel(securityGroupComposite, HostExplorerMessages.label_permissions_group);

        gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        this.groupReadCheckbox = SWTFactory.createCheckBox(accessPermissionsComposite, gridData, "");
        this.groupReadCheckbox.setSelection(hasPermission(this.groupPermissions, ChangePermissionsDialog.READ));
        gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        this.groupWriteCheckbox = SWTFactory.createCheckBox(accessPermissionsComposite, gridData, "");
        this.groupWriteCheckbox.setSelection(hasPermission(this.groupPermissions, ChangePermissionsDialog.WRITE));
        gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        this.groupExecuteCheckbox = SWTFactory.createCheckBox(accessPermissionsComposite, gridData, "");
        this.groupExecuteCheckbox.setSelection(hasPermission(this.groupPermissions, ChangePermissionsDialog.EXECUTE));

        SWTFactory.createLabel(securityGroupComposite, HostExplorerMessages.label_permissions_others);

        gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        this.otherReadCheckbox = SWTFactory.createCheckBox(accessPermissionsComposite, gridData, "");
        this.otherReadCheckbox.setSelection(hasPermission(this.otherPermissions, ChangePermissionsDialog.READ));
        gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        this.otherWriteCheckbox = SWTFactory.createCheckBox(accessPermissionsComposite, gridData, "");
        this.otherWriteCheckbox.setSelection(hasPermission(this.otherPermissions, ChangePermissionsDialog.WRITE));
        gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        this.otherExecuteCheckbox = SWTFactory.createCheckBox(accessPermissionsComposite, gridData, "");
        this.otherExecuteCheckbox.setSelection(hasPermission(this.otherPermissions, ChangePermissionsDialog.EXECUTE));

        return mainComposite;
    }

    /**
     * Returns true when any bit of permission is also set in permissions; for a single flag, that
     * means the flag is present.
     */
    private boolean hasPermission(int permissions, int permission) {

        if ((permissions & permission) != 0) {
            return true;
        }

        return false;
    }

    /**
     * Meaningful only after OK has been pressed; before that, or after a cancel, it reports false.
     */
    public boolean permissionsChanged() {

        return this.permissionsChanged;
    }

    /**
     * Returns the constructor's value unless OK stored a different mask read from the checkboxes.
     */
    public int getOwnerPermissions() {

        return this.ownerPermissions;
    }

    public int getGroupPermissions() {

        return this.groupPermissions;
    }

    public int getOtherPermissions() {

        return this.otherPermissions;
    }
}
