/*
 * Extends JDBC ResultSet with paging: page size, current page, page and row counts, and jumps to a
 * given, first or last page.
 */
package org.valrirel.fithas.dbsupport;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface IPageableResultSet extends ResultSet {
		
		int getCurPage();
		int getPageCount();
		int getPageRowsCount();
		int getPageSize();
		void gotoPage(int pageID);
		void setPageSize(int pageSize);
		int getRowsCount();
		void pageFirst() throws SQLException;
		void pageLast() throws SQLException;

}
