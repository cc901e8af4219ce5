package com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field;

import java.util.Properties;

/**
 * This interface defines the operations that must be supported by a row set
 * field factory.
 * 
 * The assumption is that there will be an implementation of the factory for
 * each of the supported dbms products.
 * 
 * 
 */
public interface IRowSetColumnFactory {

	/**
	 * Create a row set field from the field properties Map. These properties
	 * come as part of the result set meta data.
	 * 
	 * This is only used to store information required for populating the meta
	 * data, it is not stored as part of a filed value for the value retrieved
	 * from a query. This is part of the disconnect row set
	 * 
	 */
	public RowSetColumn createRowSetColumn(Properties fieldProperties);

}
