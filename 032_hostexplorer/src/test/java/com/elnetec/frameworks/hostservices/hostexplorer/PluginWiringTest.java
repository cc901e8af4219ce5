package com.elnetec.frameworks.hostservices.hostexplorer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The bundle's plugin.xml as the workbench reads it: every class it names exists, every command a
 * handler or menu uses is declared, and every property an enablement tests has a tester.
 */
public class PluginWiringTest
{
	@Test
	void classesCommandsAndTestersResolve() throws Exception
	{
		Document doc;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.xml"))
		{
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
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
}
