// Stand-in for the libGDX 0.9 engine API: Xml, parses XML (through the platform DOM parser) into Elements.
package com.badlogic.gdx.utils;

import com.badlogic.gdx.files.FileHandle;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class Xml {
	public Element parse(String xml) {
		try {
			return parse(new InputSource(new StringReader(xml)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public Element parse(Reader reader) throws IOException {
		return parse(new InputSource(reader));
	}

	public Element parse(InputStream input) throws IOException {
		return parse(new InputSource(input));
	}

	public Element parse(FileHandle file) throws IOException {
		InputStream in = file.read();
		try {
			return parse(in);
		} finally {
			in.close();
		}
	}

	private Element parse(InputSource source) throws IOException {
		try {
			return new Element(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getDocumentElement());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error parsing XML", e);
		}
	}

	/** An XML element; its children are its child elements. */
	public static class Element {
		private final org.w3c.dom.Element element;
		private final java.util.ArrayList<Element> children = new java.util.ArrayList<Element>();

		Element(org.w3c.dom.Element element) {
			this.element = element;
			for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
				if (n.getNodeType() == Node.ELEMENT_NODE)
					children.add(new Element((org.w3c.dom.Element)n));
		}

		public String getName() {
			return element.getTagName();
		}

		/** The attribute's value, or null when the element has no such attribute. */
		public String getAttribute(String name) {
			return element.hasAttribute(name) ? element.getAttribute(name) : null;
		}

		/** The element's own text (not its children's), trimmed; null when there is none. */
		public String getText() {
			StringBuilder text = new StringBuilder();
			for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
				if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
					text.append(n.getNodeValue());
			String s = text.toString().trim();
			return s.length() == 0 ? null : s;
		}

		public int getChildCount() {
			return children.size();
		}

		public Element getChild(int index) {
			return children.get(index);
		}

		/** The first child element with this name, or null. */
		public Element getChildByName(String name) {
			for (Element child : children)
				if (child.getName().equals(name))
					return child;
			return null;
		}

		public Array<Element> getChildrenByName(String name) {
			Array<Element> found = new Array<Element>();
			for (Element child : children)
				if (child.getName().equals(name))
					found.add(child);
			return found;
		}
	}
}
