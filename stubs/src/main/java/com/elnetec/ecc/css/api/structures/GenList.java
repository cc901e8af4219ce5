/*
 * Stand-in for the mainframe client library's (CSS) GenList: the generations of a GDG.
 */
package com.elnetec.ecc.css.api.structures;

import java.util.ArrayList;
import java.util.List;

/**
 * The generation numbers of a GDG ("0002" for NAME.G0002V00), newest first.
 */
public class GenList {

	private final List<String> m_generations;

	public GenList(List<String> generations) {
		m_generations = generations == null ? new ArrayList<String>() : generations;
	}

	public List<String> getGenerationList() {
		return m_generations;
	}
}
