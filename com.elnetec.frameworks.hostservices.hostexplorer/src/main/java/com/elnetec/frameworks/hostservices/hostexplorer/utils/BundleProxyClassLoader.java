/*
 * A class loader that answers class and resource lookups from one OSGi bundle instead of a parent
 * loader. Overriding loadClass and getResource sends every request straight to the bundle,
 * skipping ClassLoader's parent-first delegation.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

import org.osgi.framework.Bundle;

public class BundleProxyClassLoader extends ClassLoader 
{
    private final Bundle m_bundle;
    

    public BundleProxyClassLoader(final Bundle bundle) 
    {
        m_bundle = bundle;
    }


    @Override
    public Enumeration findResources(String name) throws IOException 
    {
        return m_bundle.getResources(name);
    }


    @Override
    public URL findResource(String name) 
    {
        return m_bundle.getResource(name);
    }


    @Override
    public Class findClass(String name) throws ClassNotFoundException 
    {
        return m_bundle.loadClass(name);
    }


    @Override
    public URL getResource(String name) 
    {
        // No parent is consulted, so a name the bundle cannot find gives null.
        return findResource(name);
    }


    @Override
    protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException 
    {
        // Neither the parent nor the loaded-class cache is checked; a miss throws the bundle's
        // ClassNotFoundException.
        Class clazz = findClass(name);
         
        if ( resolve )
        {
        	super.resolveClass(clazz);
        }
        
        return clazz;
    }
}
