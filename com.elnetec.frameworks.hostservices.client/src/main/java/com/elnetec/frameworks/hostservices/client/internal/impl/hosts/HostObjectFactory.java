package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;

import java.util.Hashtable;

/*
 * HostObjectFactory is responsible for determining which factory
 * implementation to use when creating the appropriate IHost implementation.
 */
class HostObjectFactory
{
    /**
     * Singleton instance
     */
    private static HostObjectFactory instance;

    /**
     * Instances of IHostFactory that have been registered with the factory.
     * 
     */
    private Hashtable<CallerContext, IHostFactory> factoryInstances;

    /**
     * Implementation of the singleton pattern
     * 
     */
    public static synchronized HostObjectFactory getInstance()
    {
        // Lazy creation is guarded by the synchronized method, so concurrent first calls share one
        // instance.
        if (instance == null)
        {
            instance = new HostObjectFactory();
        }

        return instance;
    }

    /**
     * Private constructor for the singleton pattern
     * 
     */
    private HostObjectFactory()
    {
        factoryInstances = new Hashtable<CallerContext, IHostFactory>();
    }

    /**
     * Return the instance of the factory to use for the supplied caller context.
     * 
     * @param callerContext the CallerContext for which to return a Factory
     * @return IHostFactory for the CallerContext
     */
    public IHostFactory getFactory(CallerContext callerContext)
    {
        // Returns null when no factory has been registered for the context.
        return factoryInstances.get(callerContext);
    }

    /**
     * Register the factory with the host object factory for the supplied caller context.
     * 
     * @param callerContext the supplied CallerContext for which to register a Factory
     * @param factoryInstance the IHostFactory to use to wrap any IHost(s)
     */
    public void registerFactory(CallerContext callerContext, IHostFactory factoryInstance)
    {
        // One factory per context; registering again replaces the previous one. Hashtable rejects
        // a null key or value.
        factoryInstances.put(callerContext, factoryInstance);
    }
}
