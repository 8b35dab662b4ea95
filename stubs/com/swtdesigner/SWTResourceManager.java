/*
 * Stand-in for the resource helper that a GUI designer tool generates beside its forms. That
 * helper is not served by any package registry, so this small replacement, written from its
 * callers in this project, holds only the two members they use. It creates real SWT colours and
 * fonts and caches them, so asking twice for the same one gives the same object.
 */
package com.swtdesigner;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	private static Map colorMap = new HashMap();

	private static Map fontMap = new HashMap();

	public static Color getColor(int r, int g, int b) {
		RGB rgb = new RGB(r, g, b);
		Color color = (Color) colorMap.get(rgb);
		if (color == null) {
			color = new Color(Display.getCurrent(), rgb);
			colorMap.put(rgb, color);
		}
		return color;
	}

	public static Font getFont(String name, int height, int style) {
		String key = name + "|" + height + "|" + style;
		Font font = (Font) fontMap.get(key);
		if (font == null) {
			font = new Font(Display.getCurrent(), new FontData(name, height, style));
			fontMap.put(key, font);
		}
		return font;
	}
}
