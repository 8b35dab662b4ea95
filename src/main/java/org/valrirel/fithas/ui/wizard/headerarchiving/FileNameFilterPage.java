/*
 * Builds a regular expression for file names from choices made in the wizard page. createControl
 * lays out a read-only match-pattern combo and a name field, plus an advanced group with a
 * character-set combo, a literal text field, min and max spinners and an unlimited checkbox. Each
 * Insert press runs makeRegExp on those choices and appends the resulting quantified token to the
 * regex field. Each combo stores each entry's underlying value with setData, keyed by the entry
 * index as a string, so lookups turn getSelectionIndex into that key. getRegExp returns the regex
 * field, or ".*" when it is empty, with the chosen extension appended as a group.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import java.io.IOException;

import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.valrirel.fithas.util.SystemConstant;
import org.valrirel.fithas.util.Utils;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class FileNameFilterPage extends MyWizardPage {
	
	private Combo extName;
	
	private Combo matchPatternCombo;

	private Text literalText;

	private Combo availableCharsCombo;

	private Text regExp;

	private Text fileName;
	
	private Spinner spinnerMax;

	private Spinner spinnerMin;

	private Button unlimitedButton;
	
	private String contains;
	
	static Logger logger = new Logger(FileNameFilterPage.class.getName());
	
	protected FileNameFilterPage(String pageName) {
		super(pageName);
	}

	/**
	 * Create contents of the wizard
	 * @param parent
	 */
	public void createControl(Composite parent) {		
		Composite topComp = new Composite(parent, SWT.NONE);
		topComp.setLayout(new GridLayout());		
		topComp.setBounds(20, 20, 380, 220);	
		
		try{
			Group fileNamePatternGroup = new Group(topComp, SWT.NONE);
			fileNamePatternGroup.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.namefilter.label.pattern"));
			fileNamePatternGroup.setLayoutData(new GridData(456, 45));
			
			// Read-only, so the selection is always one of the entries that initMatchPatterns
			// adds; getMatchPattern indexes the constant array with that selection.
			matchPatternCombo = new Combo(fileNamePatternGroup,  SWT.READ_ONLY);
			matchPatternCombo.setBounds(20,27,100,30);
			initMatchPatterns();
			
			fileName = new Text(fileNamePatternGroup, SWT.BORDER);
			fileName.setBounds(130, 27, 200, 23);	 
			
			Composite composite = new Composite(topComp, SWT.NONE);
	        RowLayout rowLayout = new RowLayout();
	        rowLayout.justify = true;
	        composite.setLayout(rowLayout);
	        GridData gridData = new GridData(SWT.CENTER, SWT.CENTER,
	                false, false);
	        gridData.widthHint = 465;
	        composite.setLayoutData(gridData);			
			
			Group advancedGroup = new Group(topComp, SWT.NONE);
			advancedGroup.setLayoutData(new GridData(458, 160));
			advancedGroup.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.namefilter.label.advance"));
			
			//insertChars label
			Label insertCharsLabel = new Label(advancedGroup, SWT.NONE);
			insertCharsLabel.setBounds(10, 27, 98, 20);
			insertCharsLabel.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.namefilter.label.charselect"));
			
			//insertChars
			availableCharsCombo = new Combo(advancedGroup, SWT.READ_ONLY);
			availableCharsCombo.setBounds(111, 24, 253, 20);
			// Picking an entry enables literalText only when that entry's data is the empty
			// string, the marker for literal mode.
			availableCharsCombo.addSelectionListener(new SelectionListener(){
				public void widgetSelected(SelectionEvent event) {
					changeTextStatus(availableCharsCombo);
				}
				public void widgetDefaultSelected(SelectionEvent event) {					
				}
			});
			
			//literalText 
			literalText = new Text(advancedGroup, SWT.BORDER);
			literalText.setBounds(370, 22, 84, 23);			
			
			//minimum amount based on availableChars 
			Label minimumAmountLabel = new Label(advancedGroup, SWT.NONE);
			minimumAmountLabel.setBounds(10, 54, 85, 18);        
			minimumAmountLabel.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.namefilter.min"));
			
			spinnerMin = new Spinner(advancedGroup, SWT.BORDER);
			// Both spinners start at 1, so an Insert with defaults gives min == max == 1, which
			// adds no quantifier and keeps the character set bare.
			spinnerMin.setSelection(1);
			spinnerMin.setBounds(111, 52, 46, 17);			
			
			//maximum amount based on availableChars 
			Label maximunAmountLabel = new Label(advancedGroup, SWT.NONE);
			maximunAmountLabel.setBounds(10, 83, 89, 22);
			maximunAmountLabel.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.namefilter.max"));
			
			spinnerMax = new Spinner(advancedGroup, SWT.BORDER);
			spinnerMax.setSelection(1);
			spinnerMax.setBounds(111, 80, 46, 17);            
			
            //unlimited check box
			unlimitedButton = new Button(advancedGroup, SWT.CHECK);
			unlimitedButton.setBounds(184, 78, 94, 23);
			unlimitedButton.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.namefilter.unlimited"));
			unlimitedButton.addSelectionListener(new SelectionAdapter() {    
				public void widgetSelected(SelectionEvent e) { 
					// The max spinner is disabled while unlimited is checked, and makeRegExp then
					// ignores max altogether.
					changeMaxStatus(unlimitedButton.getSelection());
				}
			}); 
			
			Button insertButton = new Button(advancedGroup, SWT.NONE);
			insertButton.setBounds(40, 110, 94, 23);
			insertButton.addSelectionListener(new SelectionAdapter() {    
				public void widgetSelected(SelectionEvent e) { 					
					// Appends rather than replaces, so repeated Inserts chain tokens, e.g.
					// "[0-9]{2}" then "x" gives "[0-9]{2}x".
					String reg = makeRegExp();
					regExp.append(reg==null?"":reg);
				}
			});			
			insertButton.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.namefilter.button.insert"));
			
			Button helpButton = new Button(advancedGroup, SWT.NONE);
			helpButton.setBounds(180, 110, 94, 23);
			helpButton.addSelectionListener(new SelectionAdapter() {    
				public void widgetSelected(SelectionEvent e) { 	
					try {
						MessageDialog.openInformation(null, "about regular expressions", ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.namefilter.howto"));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			});			
			helpButton.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.namefilter.button.help"));			
			//regExpr 
			regExp = new Text(advancedGroup, SWT.BORDER);
			regExp.setBounds(40, 140, 200, 23);
			
			// Not read-only, so the user may type an extension that matches no entry; getRegExp
			// handles that case.
			extName = new Combo(advancedGroup,  SWT.NONE);
			extName.setBounds(255, 140, 120, 30);
			initExtNames();
			
			// Fills the character-set combo; it must run after availableCharsCombo and literalText
			// have been created.
			initStatus();
			
			this.setTitle(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.namefilter.title"));        
			this.setMessage(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.namefilter.message"), DialogPage.INFORMATION);
			
		}catch(java.io.IOException e){
			e.printStackTrace();
		}
		
		setControl(topComp);
	}
	
	/**
	 * Labels come from the COMMENT array and data from REG_FILENAME_EXTENSION, both taken at the
	 * same index; the loop length comes from the data array, so the label array must be at least
	 * as long.
	 */
	private void initExtNames() {
		int len = SystemConstant.REG_FILENAME_EXTENSION.length;
		for(int i=0; i<len; i++) {
			extName.add(SystemConstant.REG_FILENAME_EXTENSION_COMMENT[i]);
			extName.setData(i+"", SystemConstant.REG_FILENAME_EXTENSION[i]);
			logger.debug("add file extention name: "+SystemConstant.REG_FILENAME_EXTENSION[i]);
		}
		extName.select(0);	
	}
	
	/**
	 * Here the visible label and the stored data are the same string.
	 */
	private void initMatchPatterns() {
		int len = SystemConstant.REG_MATCH_PATTERNS.length;
		for(int i=0; i<len; i++) {
			matchPatternCombo.add(SystemConstant.REG_MATCH_PATTERNS[i]);
			matchPatternCombo.setData(i+"", SystemConstant.REG_MATCH_PATTERNS[i]);
			logger.debug("add match patters:: " + SystemConstant.REG_MATCH_PATTERNS[i]);
		}
		matchPatternCombo.select(0);		
	}
	
	/**
	 * The entry whose data is "" stands for literal text; makeRegExp and changeTextStatus both
	 * test for that value.
	 */
	private void initTokenList() {
		int len = SystemConstant.REG_CHARS.length;
		for(int i=0; i<len; i++) {
			availableCharsCombo.add(SystemConstant.REG_CHARS_COMMENT[i]);
			availableCharsCombo.setData(""+i, SystemConstant.REG_CHARS[i]);
			logger.debug("add availableChars: "+ SystemConstant.REG_CHARS_COMMENT[i]+"-"+SystemConstant.REG_CHARS[i]);
		}
		availableCharsCombo.select(0);
		
	}

	
	/**
	 * With no selection the index is -1 and the key "-1" has no data, so the result is "".
	 * Unlimited: min 0 gives "*", min 1 gives "+", min 3 gives "{3,}". Bounded: if min >= max both
	 * take min (min 4, max 2 gives "{4}"); min 0, max 1 gives "?"; min 2, max 5 gives "{2,5}".
	 */
	private String makeRegExp(){
		String result = null;
		String key = availableCharsCombo.getSelectionIndex()+"";
		String chars = (String)availableCharsCombo.getData(key);
		
		if(chars == null) return "";
		
		if(chars.equals("")){//literalText
			String text = literalText.getText();
			// Typed text goes through Utils.StrToRegexp before it is used as the character set.
			chars = Utils.StrToRegexp(text);
			// with no text there is nothing for a quantifier to repeat
			if(chars.equals("")) return "";
		}
		
		// Grouping must happen before the quantifier is appended, so the quantifier repeats the
		// whole set.
		chars = addBracket(chars);
		
		String amountStr = "";
		
		if(unlimitedButton.getSelection()){//unlimited
			//* 0 or more
			//+ 1 or more
			//{2,} 2 or more  
			int min = spinnerMin.getSelection();
			
			if(min==0){
				amountStr = "*";
			}else if(min==1){
				amountStr = "+";
			}else{
				amountStr = "{"+min+",}";
			}
			result =  chars+ amountStr ;
		}else{
			//{32} exactly 32
			//{0,5} 0 to 5
			//? 0 or 1
			
			int min, max;
			if(spinnerMin.getSelection()>= spinnerMax.getSelection()){
				max = spinnerMin.getSelection();
				min = max;
			}else{
				min = spinnerMin.getSelection();
				max = spinnerMax.getSelection();
			}
			
			logger.debug("min="+min + ". max=" + max);
			
			if(min==max){
				if(min!=1){
					amountStr = "{"+min+"}";
					result =  chars+ amountStr ;
				}else{
					// With exactly one repetition no group is needed, so the parentheses added by
					// addBracket are stripped, e.g. "(abc)" becomes "abc".
					if(chars.startsWith("(") && chars.endsWith(")")){
						result = chars.substring(1, chars.length()-1);
					}else{
						result = chars;
					}
				}
			}else{
				if(min==0 && max==1){
					amountStr = "?";
					result =  chars+ amountStr ;
				}else{
					amountStr = "{"+min+","+max+"}";
					result =  chars+ amountStr ;
				}
			}
		}
		logger.debug("The regular expression result="+ result);
    	return result;
	}
	
	/**
	 * Strings of length 0 or 1, two-character escapes and bracket classes are returned bare.
	 * Anything longer is wrapped in parentheses; without this, "abc" followed by "+" would repeat
	 * only "c".
	 */
	private String addBracket(String chars){
		if(chars.length()>1){
			if(chars.length()==2 && chars.startsWith("\\")){//escaped single char, e.g. \-
				// kept as is
			}else if(chars.startsWith("[") && chars.endsWith("]")){
				// character class, kept as is
			}else{
				chars = "(" + chars + ")";
			}
		}
		
		return chars;
	}
	
	private void initStatus(){
		initTokenList();
	}

	/**
	 * The max spinner's enabled state is always the inverse of the unlimited checkbox.
	 */
	private void changeMaxStatus(boolean selected){
		if(selected){
			spinnerMax.setEnabled(false);
		}else{
			spinnerMax.setEnabled(true);
		}
	}
	
	private void changeTextStatus(Combo charsCombo){
		String key = charsCombo.getSelectionIndex()+"";
		String value = (String)charsCombo.getData(key);
		
		if(value!=null && value.equals("")){
			literalText.setEnabled(true);
		}else{
			literalText.setEnabled(false);
		}	
	}
	
	//REG_MATCH_PATTERNS
	public String getMatchPattern() {
		// Returns the match pattern at the selected index of the match pattern combo.
		return SystemConstant.REG_MATCH_PATTERNS[matchPatternCombo.getSelectionIndex()];
	}
	
	/**
	 * Returns the raw field text, with no regex escaping applied.
	 */
	public String getFileName() {
		return fileName.getText();
	}
	
	//REG_FILENAME_EXTENSION
	public String getRegExp() {
		// An empty regex field falls back to ".*". The selected extension is appended as a group,
		// e.g. "abc" and extension data "x" give "abc(x)"; a typed extension selects no entry and
		// is taken as literal text.
		String result;
		if(regExp.getText()==null || regExp.getText().equals("")){
			result = ".*";
		} else { 
			result = regExp.getText();
		}
		String extKey = extName.getSelectionIndex()+"";
		String extData = (String)extName.getData(extKey);
		String extChars = "("+(extData==null ? Utils.StrToRegexp(extName.getText()) : extData)+")";
		// No separator is inserted between the regex and the extension group, e.g. ".*" with
		// extension data "x" gives ".*(x)".
		result = result + extChars;
		logger.debug("File pattern result="+ result);
		return result;
	}
}
