/*
 * Fixed RGB colours the editors share for syntax categories, greyed-out text and the horizontal
 * ruler.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.editors.util;

import org.eclipse.swt.graphics.RGB;

public interface IEditorConstants {
	/**
	 * Block comments and the ruler cursor use the same colour, 63, 95, 191.
	 */
	public static final RGB BLOCK_COMMENT = new RGB(63, 95, 191);
	public static final RGB COMMENT = new RGB(63, 127, 95);
	public static final RGB KEYWORD = new RGB(127, 0, 85);
	public static final RGB DEFAULT = new RGB(0, 0, 0);
	public static final RGB LITERAL = new RGB(0, 0, 192);
	public static final RGB GRAYED_OUT = new RGB(120, 120, 120);
	public static final RGB INVALID_JCL = new RGB(11, 64, 202);
	public static final RGB H_RULER_BACKGROUND = new RGB(179,198,217);
	public static final RGB H_RULER_CURSOR = new RGB(63, 95, 191);

}
