/*
 * Dialog that lets the user pick the application's base directory, either by typing it or by
 * browsing. The field starts with the value PathConfHelper returns for the base-directory key. The
 * label, button, title and message texts come from ConfigHelper. The Browse button replaces the
 * field's text with the chosen folder. When OK is pressed the field's text is copied into
 * dirTextValue, which callers read through getDirTextValue after the dialog has closed.
 */
package org.valrirel.fithas.ui.configure;

import java.io.IOException;

import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.valrirel.fithas.util.PathConfHelper;
import org.valrirel.fithas.util.SystemConstant;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * config base directory of application.
 * 
 */
public class ConfigDirDialog extends TitleAreaDialog {

	static Logger logger = new Logger(ConfigDirDialog.class.getName());

	private Text dirText; //textfield
	/**
	 * Takes the field's text when OK is pressed, so a caller reads what was typed or browsed.
	 */
	private String dirTextValue=""; //text value
	/**
	 * Base-directory value read while the dialog area is built; it is the Browse dialog's starting
	 * folder and the fallback when browsing is cancelled.
	 */
	private String initialDir ="";
	private Button btnBrowseDir;
	public ConfigDirDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override 
	protected Control createDialogArea(Composite parent) {
		
		Composite topComp = new Composite(parent, SWT.NONE); 
		RowLayout rowLayout = new RowLayout();
        rowLayout.marginLeft = 20;
        rowLayout.marginBottom = 20;
        rowLayout.marginTop = 30;
        topComp.setLayout(rowLayout);
        
		// An IOException from any text or path lookup ends setup at that point: the exception is
		// printed and the partly filled composite is still returned.
		try {
			Label dirLabel = new Label(topComp, SWT.NONE);
			dirLabel.setText(ConfigHelper.getAttribute("ui.msg.config.basedir.dirlabel"));

			
	    	dirText = new Text(topComp, SWT.BORDER); 
	        dirText.setBounds(98, 180, 250, 30);  
	        initialDir=PathConfHelper.getAttribute(SystemConstant.CONFIG_PATH_PROPFILE_KEY_BASEDIR);
	        dirText.setText(initialDir);
	        btnBrowseDir = new Button(topComp, SWT.NONE);
            btnBrowseDir.addSelectionListener(new SelectionAdapter() { 
                @Override
                public void widgetSelected(SelectionEvent e) { 
                    DirectoryDialog dlg = new DirectoryDialog(getShell());
                    logger.debug("===basepath:"+initialDir+"=====");
                    dlg.setFilterPath(initialDir);
                    // DirectoryDialog.open returns null on cancel, and then the field goes back to
                    // the initial value; otherwise backslashes become forward slashes, e.g.
                    // C:\data\app becomes C:/data/app.
                    dirTextValue = dlg.open();
                    if (null==dirTextValue)
                    	dirTextValue = initialDir;
                    else
                    	dirTextValue = dirTextValue.replace('\\','/');
                    dirText.setText(dirTextValue);
                }   
            });  
            btnBrowseDir.setText(ConfigHelper.getAttribute("ui.msg.config.basedir.browse"));  
            btnBrowseDir.setBounds(392, 180, 80, 30);
            
            // The width of 100 passed here is replaced by 388 on the next line; SWT.DEFAULT leaves
            // the height at the text's natural height.
            RowData rowData = new RowData(100, SWT.DEFAULT);  
            rowData.width = 388;  
            dirText.setLayoutData(rowData);
            
            setTitle(ConfigHelper.getAttribute("ui.msg.config.basedir.title"));
            setMessage(ConfigHelper.getAttribute("ui.msg.config.basedir.message"), IMessageProvider.INFORMATION);
            
            
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
		return topComp;
	}
	
	
	/**
	 * Fixed width of 580; the height is what the contents need at that width, where the Browse
	 * button may wrap to a second row.
	 */
	protected Point getInitialSize() {
        Point p = super.getInitialSize();  
        p.x = 580;
        p.y = getShell().computeSize(p.x, SWT.DEFAULT, true).y;
        return p; 
    }

	@Override
	protected void okPressed() {
		// Read here because super.okPressed closes the dialog and disposes the widget; this also
		// picks up text typed by hand, not only a browsed folder.
		dirTextValue = dirText.getText();
		super.okPressed();
	}
	
	public static void main(String[] args) {
	}
	public String getDirTextValue() {
		return dirTextValue;
	}
	public void setDirTextValue(String dirTextValue) {
		this.dirTextValue = dirTextValue;
	}

}
