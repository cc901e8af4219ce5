/*
 * Stand-in for the zAdviser client library (usage events): builds a workbench usage event, taking
 * the LPAR and the user from a host of the workbench.
 */
package com.elnetec.zadviser.topaz.api;

import java.lang.reflect.Method;

import com.elnetec.zadviser.api.events.ComplexEventData;
import com.elnetec.zadviser.api.events.IZAdviserEventType;

/**
 * Builds a workbench usage event. The host the event happened on is any object with the host
 * methods <code>getProperty(String)</code> (the LPAR under <code>LPARName</code>) and
 * <code>getUserName()</code>; they are called by name.
 */
public class ZAdviserEventBuilder extends com.elnetec.zadviser.api.ZAdviserEventBuilder {

	private static final String LPAR_NAME = "LPARName"; //$NON-NLS-1$

	protected ZAdviserEventBuilder(IZAdviserEventType eventType, ComplexEventData data) {
		super(eventType, data);
	}

	public static ZAdviserEventBuilder getDefault(ComplexEventData data) {
		return new ZAdviserEventBuilder(data.getEventType(), data);
	}

	public static ZAdviserEventBuilder getDefault(IZAdviserEventType eventType) {
		return new ZAdviserEventBuilder(eventType, null);
	}

	public ZAdviserEventBuilder setLparAndUserFromHost(Object host) {
		setLparFromHost(host);
		setUserId(call(host, "getUserName")); //$NON-NLS-1$
		return this;
	}

	public ZAdviserEventBuilder setLparFromHost(Object host) {
		setLpar(call(host, "getProperty", LPAR_NAME)); //$NON-NLS-1$
		return this;
	}

	/**
	 * The host URI names no LPAR or user: the event records the URI as its LPAR.
	 */
	public ZAdviserEventBuilder setLparAndUserFromHostUri(Object hostUri) {
		setLpar(hostUri == null ? null : hostUri.toString());
		return this;
	}

	public ZAdviserEventBuilder setLparAndUserFromHostUriString(String hostUri) {
		setLpar(hostUri);
		return this;
	}

	private static String call(Object target, String name, Object... args) {
		if (target == null) {
			return null;
		}
		try {
			Class<?>[] types = new Class<?>[args.length];
			for (int i = 0; i < args.length; i++) {
				types[i] = args[i].getClass();
			}
			Method method = target.getClass().getMethod(name, types);
			method.setAccessible(true);
			Object value = method.invoke(target, args);
			return value == null ? null : value.toString();
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}
}
