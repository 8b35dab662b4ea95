/*
 * Turns the viewer input into the array of row elements that a JFace structured viewer displays. A
 * List yields its items in list order, and a Hashtable yields its entries. Null or any other type
 * yields an empty array, so the table shows no rows. No state is held, so dispose and inputChanged
 * have nothing to do.
 */
package org.valrirel.fithas.ui.wizard.dbbrowser;

import java.util.Hashtable;
import java.util.List;

import org.valrirel.fithas.util.Logger;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TableViewerContentProvider implements IStructuredContentProvider {
	static Logger logger = new Logger(TableViewerContentProvider.class.getName());
	
    public Object[] getElements(Object element) {
    	if(element == null){
    		logger.debug("--[TableViewerContentProvider][getElements] -- param element is null");
    		return new Object[0];
    	}else if(element instanceof List){
    		logger.debug("--[TableViewerContentProvider][getElements] -- param element is of type List");
        	return ((List)element).toArray();
    	}else if(element instanceof Hashtable){
    		logger.debug("--[TableViewerContentProvider][getElements] -- param element is of type Hashtable");
    		// Returns Map.Entry objects in the Hashtable's own iteration order, not the bare
    		// values.
    		return ((Hashtable)element).entrySet().toArray();
    	}else{
    		return new Object[0];
    	}
    }

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

}
