package com.elnetec.frameworks.hostservices.hostexplorer.copy.operations;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * As an IRunnableWithProgress, it can be run by a job or a progress dialog that supplies the
 * monitor.
 */
public interface IMoveCopyStrategy extends IRunnableWithProgress
{
	public abstract List<ActionResourceNode> getResources();

	public abstract void addCopyRequestListener(IMoveCopyOperationListener listener);

	public abstract void removeCopyRequestListener(IMoveCopyOperationListener listener);

	public abstract void cancel();

	public abstract IHostURI getTargetHostURI();

	/**
	 * Pause or resume the copy operation, causing it to wait or proceed at the next iteration.
	 * 
	 * @param paused
	 */
	public abstract void setPaused(boolean paused);

	public abstract AbstractMoveCopyStrategy.RequestStatistics getStatistics();

	/**
	 * The value goes into the completion event, so it must be serializable.
	 */
	public abstract Serializable createCompletionEventDescription(AbstractMoveCopyStrategy.RequestStatistics statistics);

	public abstract String generateCopySummary(HostServicesEvent copyEvent);

	public abstract boolean hasListeners();

	/**
	 * Return a unique strategy id.
	 * 
	 * @return
	 */
	public abstract String getStrategyId();

	/**
	 * Controls if we run in the background (like from history)
	 * or if we are in a user-interactive context.
	 * 
	 * @param runInBackground
	 */
	public abstract void setRunInBackground(boolean runInBackground);

	/**
	 * Update the strategy's attributes based on the given properties.
	 * 
	 * @param properties
	 */
	public abstract void update(Properties properties);

	/**
	 * Create event properties.
	 * 
	 * @return Properties
	 */
	public abstract Properties createEventProperties() throws URISyntaxException;
}
