package com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field;

/**
 * This class describes a single column of a row set: its JDBC type, key
 * sequence, support level and whether it can be used in where and order by
 * clauses.
 * 
 */
public class RowSetColumn {
	/**
	 * Fields left unset keep Java defaults: 0 for keySeq, supportLevel, precision and scale, false
	 * for the flags, and null for the names.
	 */
	private int JDBCType;
	private String JDBCTypeName;
	private int keySeq;
	private int supportLevel;
	private String columnName;
	private boolean whereable;
	private boolean orderbyable;
	private boolean selected;
	private String schemaName;
	private String tableName;
	private int precision;
	private int scale;
	private boolean lob;

	/**
	 * Only the type code and name are fixed here. The factories in this package then set keySeq,
	 * the order by and where flags, and the support level on every path.
	 */
	public RowSetColumn(final int JDBCType, final String JDBCTypeName) {
		this.JDBCType = JDBCType;
		this.JDBCTypeName = JDBCTypeName;
	}

	public int getJDBCType() {
		return JDBCType;
	}

	/**
	 * @param jDBCType the jDBCType to set
	 */
	public void setJDBCType(final int JDBCType) {
		this.JDBCType = JDBCType;
	}

	/**
	 * @return the jDBCTypeName
	 */
	public String getJDBCTypeName() {
		return JDBCTypeName;
	}

	/**
	 * @param jDBCTypeName the jDBCTypeName to set
	 */
	public void setJDBCTypeName(final String JDBCTypeName) {
		this.JDBCTypeName = JDBCTypeName;
	}

	/**
	 * @return the keySeq
	 */
	public int getKeySeq() {
		return keySeq;
	}

	/**
	 * @param keySeq the keySeq to set
	 */
	public void setKeySeq(final int keySeq) {
		this.keySeq = keySeq;
	}

	/**
	 * @return the supportLevel
	 */
	public int getSupportLevel() {
		return supportLevel;
	}

	/**
	 * @param supportLevel the supportLevel to set
	 */
	public void setSupportLevel(final int supportLevel) {
		// The factories in this package assign only 0, 1 or 2. Level 2 usually comes with
		// orderable and whereable columns.
		this.supportLevel = supportLevel;
	}

	/**
	 * @return the columnName
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @param columnName the columnName to set
	 */
	public void setColumnName(final String columnName) {
		this.columnName = columnName;
	}

	/**
	 * @return the whereable
	 */
	public boolean isWhereable() {
		return whereable;
	}

	/**
	 * @param whereable the whereable to set
	 */
	public void setWhereable(final boolean whereable) {
		this.whereable = whereable;
	}

	/**
	 * @return the orderbyable
	 */
	public boolean isOrderbyable() {
		return orderbyable;
	}

	/**
	 * @param orderbyable the orderbyable to set
	 */
	public void setOrderbyable(final boolean orderbyable) {
		this.orderbyable = orderbyable;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the schemaName
	 */
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * @param schemaName the schemaName to set
	 */
	public void setSchemaName(final String schemaName) {
		this.schemaName = schemaName;
	}

	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(final String tableName) {
		this.tableName = tableName;
	}

	/**
	 * @return the precision
	 */
	public int getPrecision() {
		return precision;
	}

	/**
	 * @param precision the precision to set
	 */
	public void setPrecision(final int precision) {
		this.precision = precision;
	}

	/**
	 * @return the scale
	 */
	public int getScale() {
		return scale;
	}

	/**
	 * @param scale the scale to set
	 */
	public void setScale(final int scale) {
		this.scale = scale;
	}

	/**
	 * Key sequences start at 1, so 0 and the factory's -1 default both mean the column is not part
	 * of a key. For example, keySeq 2 is the second key column.
	 */
	public boolean isKeyColumn() {
		if (keySeq >= 1) {
			return true;
		}
		return false;
	}

	/**
	 * @return the lob
	 */
	public boolean isLob() {
		return lob;
	}

	/**
	 * @param lob the lob to set
	 */
	public void setLob(final boolean lob) {
		this.lob = lob;
	}

}
