/*
 * Turns each HeaderEntryBean row into the text of its cells for a JFace table viewer. It keeps no
 * images, listeners or label properties.
 */
package org.valrirel.fithas.ui.wizard.headerviewer;

import org.valrirel.fithas.fitsfile.HeaderEntryBean;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for HeaderEntryBean rows: column 0 the keyword, 1 the value, 2 the comment, in
 * the order HeadViewPage creates its columns.
 */
public class MyLabelProvider implements ITableLabelProvider {

	public String getColumnText(Object element, int col) {
		// The cast throws ClassCastException if the viewer's input holds anything other than
		// HeaderEntryBean objects.
		HeaderEntryBean o = (HeaderEntryBean) element;
		if (col == 0) {
			return o.getKey();
		} else if (col == 1) {
			return o.getValue();
		} else if (col == 2) {
			return o.getComment();
		} else {
			// A column past the third gets an empty cell rather than null.
			return "";
		}
	}

	public Image getColumnImage(Object element, int columnIndex) {
		// Returning null leaves every cell without an icon.
		return null;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}
}
