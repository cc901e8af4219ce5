/*
 * Stand-in support for the ISPW client library's host records: records are equal when all their
 * fields are.
 */
package com.ispw.wzzms.datagroups;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Objects;

/**
 * A host record: equal to another of its class when every field is equal.
 */
public abstract class DataGroup {

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null || other.getClass() != getClass()) {
			return false;
		}
		for (Field field : getClass().getDeclaredFields()) {
			if (!Objects.deepEquals(value(field, this), value(field, other))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = getClass().hashCode();
		for (Field field : getClass().getDeclaredFields()) {
			hash = 31 * hash + Arrays.deepHashCode(new Object[] { value(field, this) });
		}
		return hash;
	}

	private static Object value(Field field, Object record) {
		try {
			field.setAccessible(true);
			return field.get(record);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
