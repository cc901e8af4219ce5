/*
 * Supplies the single product identity that event types report; its name and code come from the
 * no-argument constructor, which chains through the two longer constructors.
 */
package com.elnetec.frameworks.hostservices.cli.zadviser;

import com.elnetec.frameworks.hostservices.common.utilities.TopazWorkbenchVersion;
import com.elnetec.zadviser.api.events.IZAdviserProductInfo;

public enum TopazCliProductInfo implements IZAdviserProductInfo
{
	TOPAZ_CLI;
	
	private String productName;
	private String productCode;
	private String productRelease;
	
	/**
	 * The release is read from TopazWorkbenchVersion.getVersion() only once, when the constant is
	 * created, and stays fixed after that.
	 */
	TopazCliProductInfo()
	{
		this("TOPAZWB","KB");
	}
	
	TopazCliProductInfo(String productName, String productCode)
	{
		this(productName, productCode, TopazWorkbenchVersion.getVersion());
	}
	
	TopazCliProductInfo(String productName, String productCode, String productRelease)
	{
		this.productName = productName;
		this.productCode = productCode;
		this.productRelease = productRelease;
	}

	@Override
	public String getProductName()
	{
		return productName;
	}

	@Override
	public String getProductCode()
	{
		return productCode;
	}

	@Override
	public String getProductRelease()
	{
		return productRelease;
	}
}
