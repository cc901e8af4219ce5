package com.elnetec.frameworks.hostservices.hostexplorer.preferences;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Base for connection tabs. Subclasses build their controls in createTabContols. performOk,
 * performCancel and okToLeave accept by default.
 */
public abstract class AbstractConnectionTab implements IConnectionTab
{
	//Tab that corresponds to this class.
	private TabItem	m_connectionTab;
	//IServerURI that is filled in by the tab.
	private IServerURI	m_serverURI;
	//If this tab determines the input is invalid it should populate this text with the error.
	private String		m_errorText;

	public void createTab(TabFolder tabFolder, IServerURI serverURI)
	{
		m_serverURI = serverURI;
		m_connectionTab = new TabItem(tabFolder, SWT.NONE);
		// Code holding the TabItem can get this tab object back through getData().
		m_connectionTab.setData(this);

		// The tab's controls are placed on a composite that is set as the tab's control.
		Composite connectionComposite = new Composite(tabFolder, SWT.NONE);
		m_connectionTab.setControl(connectionComposite);
		GridLayout layout1 = new GridLayout();

		connectionComposite.setLayout(layout1);

		connectionComposite.setLayoutData(new GridData(GridData.FILL_VERTICAL));

		// Runs last, so subclasses add their controls to a composite that already has its layout.
		// The returned composite is ignored.
		createTabContols (connectionComposite);
		

	}
	
	public abstract Composite createTabContols (Composite parentComposite);
	
	/*
	 * (non-Javadoc) Writes the values into the preference context.
	 * This should be overridden in the subclasses.
	 */
	public boolean performOk()
	{
		return true;
	}
	/*
	 * (non-Javadoc)
	 * This should be overridden in the subclasses if need be.
	 */
	public boolean performCancel()
	{
		return true;
	}
	/*
	 * (non-Javadoc)
	 * This method should be overridden if you need to validate the page.
	 */
	public boolean okToLeave()
	{
		return true;
	}
	
	/*
	 * Returns the error string.
	 */
	public String getErrorMessage()
	{
		// Null until a subclass calls setErrorMesage, which callers read as no error.
		return m_errorText;
	}	
	
	/*
	 * (non-Javadoc)
	 * Updates the connection URI and forces a redraw of the Jface tab.
	 */
	public void update(IServerURI serverURI)
	{
		setServerURI(serverURI);
		// Force update of the underlying control.
		if (m_connectionTab != null && !m_connectionTab.isDisposed())
		{
			// Before createTab, or after disposal, only the URI is stored and nothing is redrawn.
			m_connectionTab.getParent().update();
		}
	}

	/*
	 * (non-Javadoc)
	 * Forces a redraw of the underlying control without changing the server URI.
	 */

	public void update()
	{
		// Force update of the underlying control.
		if (m_connectionTab != null && !m_connectionTab.isDisposed())
		{
			m_connectionTab.getParent().update();
		}
	}
	
	/**
	 * Sets the tab text.
	 * @param tabText
	 */
	protected void setTabText(String tabText)
	{
		// Text set before createTab, or after the tab is disposed, is dropped.
		if (m_connectionTab != null && !m_connectionTab.isDisposed())
		{
			m_connectionTab.setText(tabText);
		}
	}
	
	/**
	 * Returns the server URI.
	 * @return IServerURI
	 */
	protected IServerURI getServerURI ()
	{ return m_serverURI; }
	
	/**
	 * Sets the server URI.
	 * @param serverURI
	 */
	protected void setServerURI (IServerURI serverURI)
	{ m_serverURI = serverURI; }
	
	/**
	 * Sets the error message. 
	 * @param errorText
	 */
	protected void setErrorMesage (String errorText)
	{ m_errorText = errorText; }
}
