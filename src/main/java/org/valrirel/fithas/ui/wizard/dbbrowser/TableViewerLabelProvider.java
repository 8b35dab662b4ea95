/*
 * Supplies the cell text for a TableViewer whose rows are Hashtables keyed by the column number as
 * a string, starting at "1". No images are returned and no listeners are kept, so label changes
 * are never announced to the viewer.
 */
package org.valrirel.fithas.ui.wizard.dbbrowser;

import java.util.Hashtable;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class TableViewerLabelProvider implements ITableLabelProvider{

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
	
	public String getColumnText(Object element, int col) {
		Hashtable record = (Hashtable)element;
		String columnText = null;
		// Column index 0 reads key "1" and index 2 reads key "3"; a missing key gives null, which
		// objToString turns into an empty cell.
		Object obj = record.get(String.valueOf(col+1));
		columnText = objToString(obj);
		// Guards against a value whose toString returns null, so the viewer never receives a null
		// label.
		if(columnText == null)
			columnText = "";
		return columnText;
	}
	
	/**
	 * Strings pass through, and numbers and other objects use their string form, so every branch
	 * yields text; null becomes an empty string.
	 */
	private String objToString(Object obj){
		String columnText = "";
		if(obj instanceof String){
			columnText = (String)obj;
		}else if(obj instanceof Integer){
			columnText = String.valueOf((Integer)obj);
		}else if(obj instanceof Float){
			columnText = String.valueOf((Float)obj);
		}else if(obj instanceof Double){
			columnText = String.valueOf((Double)obj);
		}else if(obj == null){
			columnText = "";
		}else{
			columnText = obj.toString();
		}
		return columnText;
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
