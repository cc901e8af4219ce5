/*
 * Combines the command and data views of a cached host into one type.
 */
package com.elnetec.frameworks.hostservices.client.internal.api;

public interface ICachedHost extends ICachedHostCommands, ICachedHostData 
{

}
