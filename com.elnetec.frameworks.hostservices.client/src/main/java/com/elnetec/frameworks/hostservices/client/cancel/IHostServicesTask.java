/*
 * A unit of work that runs and returns its outcome status.
 */
package com.elnetec.frameworks.hostservices.client.cancel;

public interface IHostServicesTask
{
   public HostServicesTaskStatus doTask();

}
