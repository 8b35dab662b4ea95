/*
 * Holds a file name, its import result and an extra info string, all as plain strings. The
 * no-argument constructor leaves all three null until the setters fill them.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

public class ImportFileStatus 
{   
    public ImportFileStatus(){}
    
    /**
     * Arguments are stored as given, without checks.
     */
    public ImportFileStatus( String filename, String importResult, String importInfo) {
    	this.filename = filename;
        this.importResult = importResult;     
        this.importInfo = importInfo;     
    }
    
    private String  filename;
    private String  importResult;
    private String  importInfo;
	public String getFilename()
	{
		return filename;
	}
	public String getImportResult()
	{
		return importResult;
	}
	public String getImportInfo()
	{
		return importInfo;
	}
	public void setFilename(String fileName)
	{
		this.filename = fileName;
	}
	public void setImportResult(String importResult)
	{
		this.importResult = importResult;
	}
	public void setImportInfo(String importInfo)
	{
		this.importInfo = importInfo;
	}
}
