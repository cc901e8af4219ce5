package com.elnetec.frameworks.hostservices.hostexplorer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The bundle's plugin.xml as the workbench reads it: every class it names exists, every command a
 * handler or menu uses is declared, and every property an enablement tests has a tester.
 */
public class PluginWiringTest
{
	private Document plugin() throws Exception
	{
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.xml"))
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
	}

	@Test
	void classesCommandsAndTestersResolve() throws Exception
	{
		Document doc = plugin();
		List<String> missing = new ArrayList<>();
		Set<String> commands = new HashSet<>(List.of("org.eclipse.ui.file.saveAs"));
		Set<String> properties = new HashSet<>();
		NodeList all = doc.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++)
		{
			Element e = (Element) all.item(i);
			if (e.getTagName().equals("command") && e.hasAttribute("name"))
				commands.add(e.getAttribute("id"));
			if (e.getTagName().equals("propertyTester"))
				for (String p : e.getAttribute("properties").split(","))
					properties.add(e.getAttribute("namespace") + "." + p);
			NamedNodeMap attributes = e.getAttributes();
			for (int a = 0; a < attributes.getLength(); a++)
			{
				String value = attributes.item(a).getNodeValue();
				if (!List.of("id", "point", "category", "categoryId", "commandId", "contributorId", "targetID", "relative").contains(attributes.item(a).getNodeName())
						&& value.matches("com\\.elnetec\\.frameworks\\.hostservices\\.hostexplorer(\\.\\w+)*\\.[A-Z]\\w*"))
				{
					try
					{
						Class.forName(value, false, getClass().getClassLoader());
					}
					catch (ClassNotFoundException ex)
					{
						missing.add(value);
					}
				}
			}
		}
		for (int i = 0; i < all.getLength(); i++)
		{
			Element e = (Element) all.item(i);
			if (e.hasAttribute("commandId") && !commands.contains(e.getAttribute("commandId")))
				missing.add(e.getAttribute("commandId"));
			if (e.getTagName().equals("test") && !properties.contains(e.getAttribute("property")))
				missing.add(e.getAttribute("property"));
		}
		assertTrue(missing.isEmpty(), missing.toString());
	}

	/**
	 * A handler's enablement is evaluated on whatever the workbench's selection or active editor
	 * is (a text selection in an editor, for example): each property it tests is reached only
	 * through an instanceof of a type the property's testers are declared for, so no "No property
	 * tester contributes a property" is logged.
	 */
	@Test
	void handlerTestsAreGuardedByTheirTesterType() throws Exception
	{
		Document doc = plugin();
		Map<String, List<String>> types = new HashMap<>();
		NodeList testers = doc.getElementsByTagName("propertyTester");
		for (int i = 0; i < testers.getLength(); i++)
		{
			Element t = (Element) testers.item(i);
			for (String p : t.getAttribute("properties").split(","))
				types.computeIfAbsent(t.getAttribute("namespace") + "." + p, k -> new ArrayList<>()).add(t.getAttribute("type"));
		}
		List<String> unguarded = new ArrayList<>();
		NodeList tests = doc.getElementsByTagName("test");
		for (int i = 0; i < tests.getLength(); i++)
		{
			Element test = (Element) tests.item(i);
			boolean inHandler = false;
			for (Node n = test; n != null; n = n.getParentNode())
				inHandler |= n.getNodeName().equals("handler");
			boolean guarded = false;
			for (Node n = test.getPreviousSibling(); n != null; n = n.getPreviousSibling())
				guarded |= n.getNodeName().equals("instanceof")
						&& types.getOrDefault(test.getAttribute("property"), List.of()).contains(((Element) n).getAttribute("value"));
			if (inHandler && !guarded)
				unguarded.add(test.getAttribute("property"));
		}
		assertTrue(unguarded.isEmpty(), unguarded.toString());
	}
}
