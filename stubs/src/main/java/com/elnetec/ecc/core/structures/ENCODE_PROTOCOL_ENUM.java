/*
 * Stand-in for the mainframe client library's (HCI) ENCODE_PROTOCOL_ENUM: how the data of the API
 * between client and host is encoded.
 */
package com.elnetec.ecc.core.structures;

/**
 * How the data of the API between client and host is encoded.
 */
public enum ENCODE_PROTOCOL_ENUM {
	EBCDIC, UTF8;

	/**
	 * @return the protocol of the name (any case), EBCDIC when the name is null or unknown
	 */
	public static ENCODE_PROTOCOL_ENUM parseOrDefault(String name) {
		if (name != null) {
			for (ENCODE_PROTOCOL_ENUM value : values()) {
				if (value.name().equalsIgnoreCase(name.trim())) {
					return value;
				}
			}
		}
		return EBCDIC;
	}
}
