/*
 * Holds the settings of one target as a plain mutable bean: five strings and two flags, each with
 * a setter and getter that store and return the value unchecked.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

/**
 * Defines a CA Endevor target for the elements within an endevor data set.
 *
 */
public class EndevorTarget
{
	/**
	 * The strings start as null and the two flags as false until their setters are called; nothing
	 * here ties one field to another.
	 */
	private String m_environment;
	private String m_system;
	private String m_subsystem;
	private String m_type;
	private String m_processor;
	private boolean m_generate;
	private boolean m_defaultProcessor;
	
	public void setEnvironment(String environment)
	{
		m_environment = environment;
	}
	
	public String getEnvironment()
	{
		return m_environment;
	}
	
	public void setSystem(String system)
	{
		m_system = system;
	}
	
	public String getSystem()
	{
		return m_system;
	}
	
	public void setSubsystem(String subsystem)
	{
		m_subsystem = subsystem;
	}
	
	public String getSubsystem()
	{
		return m_subsystem;
	}
	
	public void setType(String type)
	{
		m_type = type;
	}
	
	public String getType()
	{
		return m_type;
	}
	
	public void setGenerate(boolean generate)
	{
		m_generate = generate;
	}
	
	public boolean getGenerate()
	{
		return m_generate;
	}
	
	public void setProcessor(String processor)
	{
		m_processor = processor;
	}
	
	public String getProcessor()
	{
		return m_processor;
	}
	
	public void setDefaultProcessor(boolean defaultProcessor)
	{
		m_defaultProcessor = defaultProcessor;
	}

	public boolean getDefaultProcessor()
	{
		return m_defaultProcessor;
	}
}
