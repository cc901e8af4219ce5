/*
 * Turns a String[] of host resource keys into bytes for SWT drag-and-drop and clipboard transfer
 * under one registered native type, and back. javaToNative writes the key count as a 4-byte int
 * and then each key in DataOutputStream's modified UTF-8 form. nativeToJava reads that same
 * layout, so the two methods must change together.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Clipboard format of the Host Explorer: a String[] of host resource keys (the keys of the Host
 * Explorer's node map).
 */
public class HostExplorerTransfer extends ByteArrayTransfer
{
    private static final String TYPE_NAME = "com.elnetec.frameworks.hostservices.hostexplorer.transfer"; //$NON-NLS-1$
    /**
     * Registered once when the class loads; getTypeIds and getTypeNames pair this id with
     * TYPE_NAME by array position.
     */
    private static final int TYPE_ID = registerType(TYPE_NAME);
    private static final HostExplorerTransfer INSTANCE = new HostExplorerTransfer();

    private HostExplorerTransfer()
    {
    }

    public static HostExplorerTransfer getInstance()
    {
        return INSTANCE;
    }

    @Override
    protected String[] getTypeNames()
    {
        return new String[] { TYPE_NAME };
    }

    @Override
    protected int[] getTypeIds()
    {
        return new int[] { TYPE_ID };
    }

    @Override
    protected boolean validate(Object object)
    {
        return object instanceof String[];
    }

    @Override
    protected void javaToNative(Object object, TransferData transferData)
    {
        // isSupportedType matches transferData against TYPE_ID; any other object or type is not
        // converted.
        if (validate(object) && isSupportedType(transferData))
        {
            String[] keys = (String[]) object;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(bytes))
            {
                // Example: {"A", "BC"} becomes 00 00 00 02, then 00 01 41, then 00 02 42 43,
                // eleven bytes in all.
                out.writeInt(keys.length);
                for (String key : keys)
                {
                    out.writeUTF(key);
                }
            }
            catch (IOException e)
            {
                // A key longer than 65535 encoded bytes makes writeUTF throw, and then nothing is
                // handed to the platform.
                return;
            }
            super.javaToNative(bytes.toByteArray(), transferData);
        }
    }

    @Override
    protected Object nativeToJava(TransferData transferData)
    {
        byte[] bytes = (byte[]) super.nativeToJava(transferData);
        if (bytes == null)
        {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes)))
        {
            // Data cut short makes readInt or readUTF throw EOFException, which returns null just
            // as a missing transfer does.
            String[] keys = new String[in.readInt()];
            for (int i = 0; i < keys.length; i++)
            {
                keys[i] = in.readUTF();
            }
            return keys;
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
