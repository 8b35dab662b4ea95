/*
 * Supplies the cell text for the field table. Each element is cast to TableColumnBean, so any
 * other element type throws ClassCastException. Column indices 0 to 3 map to name, type, length
 * and comment, and any other index gives an empty string. No images are returned, and the listener
 * and dispose methods do nothing.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import org.valrirel.fithas.dbsupport.TableColumnBean;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class TableViewerLabelProvider implements ITableLabelProvider {

	public String getColumnText(Object element, int col) 
	{
		TableColumnBean o = (TableColumnBean)element;
		if( col == 0 ){
		  return o.getColumnName();
		}
		else if( col == 1 ){
		  return o.getType();
		}
		else if( col == 2 ){
			// A length of 0 shows as a blank cell: 0 gives "" while 32 gives "32".
			int len = o.getLength();
		    if(len == 0)
		    	return "";
			return String.valueOf(len);
		} 
		else if( col == 3 ){
		  // A null comment becomes an empty string so the cell never receives null.
		  if(o.getComment() == null)
				return "";
		  
		  return o.getComment();
		} 
		else{
		  return "";
		}
	}

	public Image getColumnImage(Object element, int columnIndex) {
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
