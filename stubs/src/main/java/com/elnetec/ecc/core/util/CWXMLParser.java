/*
 * Stand-in for the mainframe client library's (HCI) CWXMLParser: turns an XML answer of the host
 * into the objects its parser information names.
 */
package com.elnetec.ecc.core.util;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import com.elnetec.ecc.core.exceptions.EccException;

/**
 * Parses an answer: an element whose name the parser information maps to a class becomes an
 * object of that class and is handed to the object of its parent element with
 * {@link XMLParseBase#accept(String, Object)}; a plain element hands its text as a StringBuffer.
 * The children of an element that maps to no class go to the nearest object above it.
 */
public class CWXMLParser {

	private final CWXMLParserInfo m_info;

	public CWXMLParser(CWXMLParserInfo info) {
		m_info = info;
	}

	public CWXMLParserInfo getParserInfo() {
		return m_info;
	}

	/**
	 * Resolves a class named by the parser information.
	 */
	protected Class<?> getClass(String type) throws ClassNotFoundException {
		return Class.forName(type);
	}

	/**
	 * Creates the object an element stands for, or null when the element maps to no class.
	 */
	public Object createObject(String tag) throws EccException {
		String className = m_info == null ? null : m_info.getClassName(tag);
		if (className == null) {
			return null;
		}
		try {
			return getClass(className).getDeclaredConstructor().newInstance();
		} catch (Exception | LinkageError e) {
			throw new EccException(1, "css_parse_error", tag, className, e.toString()); //$NON-NLS-1$
		}
	}

	/**
	 * Parses an answer into a new object of the class its root element maps to.
	 */
	public Object parse(String xml) throws EccException {
		return parse(xml, null);
	}

	/**
	 * Parses an answer; the root element's children go to the given root object, or to a new object
	 * of the class the root element maps to when root is null.
	 */
	public Object parse(String xml, Object root) throws EccException {
		Handler handler = new Handler(root);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(new InputSource(new StringReader(xml)), handler);
		} catch (EccWrapper e) {
			throw e.m_cause;
		} catch (Exception e) {
			throw new EccException(1, "css_parse_error", e.getMessage()); //$NON-NLS-1$
		}
		return handler.m_root;
	}

	private static final class EccWrapper extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final EccException m_cause;

		EccWrapper(EccException cause) {
			m_cause = cause;
		}
	}

	private final class Handler extends DefaultHandler {
		Object m_root;
		private final Deque<Object> m_objects = new ArrayDeque<Object>();
		private final Deque<Object> m_created = new ArrayDeque<Object>();
		private final Deque<StringBuffer> m_texts = new ArrayDeque<StringBuffer>();
		private final Deque<boolean[]> m_hasChildren = new ArrayDeque<boolean[]>();

		Handler(Object root) {
			m_root = root;
		}

		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader("")); //$NON-NLS-1$
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			Object created;
			if (!m_hasChildren.isEmpty()) {
				m_hasChildren.peek()[0] = true;
			}
			if (m_texts.isEmpty()) {
				try {
					created = m_root != null ? m_root : createObject(qName);
				} catch (EccException e) {
					throw new EccWrapper(e);
				}
				if (created == null) {
					throw new EccWrapper(new EccException(1, "css_parse_error", qName)); //$NON-NLS-1$
				}
				m_root = created;
			} else {
				try {
					created = createObject(qName);
				} catch (EccException e) {
					throw new EccWrapper(e);
				}
			}
			m_created.push(created == null ? Boolean.FALSE : created);
			if (created != null) {
				m_objects.push(created);
			}
			m_texts.push(new StringBuffer());
			m_hasChildren.push(new boolean[1]);
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (!m_texts.isEmpty()) {
				m_texts.peek().append(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			StringBuffer text = m_texts.pop();
			boolean hasChildren = m_hasChildren.pop()[0];
			Object created = m_created.pop();
			if (created != Boolean.FALSE) {
				m_objects.pop();
				if (!m_objects.isEmpty()) {
					hand(m_objects.peek(), qName, created);
				}
			} else if (!hasChildren && !m_objects.isEmpty()) {
				hand(m_objects.peek(), qName, text);
			}
		}

		private void hand(Object parent, String tag, Object value) {
			if (parent instanceof XMLParseBase) {
				((XMLParseBase) parent).accept(tag, value);
			}
		}
	}
}
