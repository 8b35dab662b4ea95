/*
 * Checks the JDBC URL that DBConnectionInfo builds for each database type. Only the type and
 * server change between cases; the other connection values stay the same.
 */
package org.valrirel.fithas.dbsupport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.valrirel.fithas.util.SystemConstant;

public class DBConnectionInfoTest {

	private static String url(int type, String server) {
		// The port 1433 goes into the SQL Server and Oracle URLs. For MySQL the port comes only
		// from the server text, and an empty server gives localhost.
		DBConnectionInfo info = new DBConnectionInfo("", server, "1433", "u", "p", "sky");
		info.setDbType(type);
		return info.getUrl();
	}

	@Test
	public void urlForEachDatabaseType() {
		assertEquals("jdbc:mysql://db.local:3307/sky?useUnicode=true&CharacterEncoding=utf8",
				url(SystemConstant.DB_TYPE_MYSQL, "db.local:3307"));
		assertEquals("jdbc:mysql://localhost/sky?useUnicode=true&CharacterEncoding=utf8",
				url(SystemConstant.DB_TYPE_MYSQL, ""));
		assertEquals("jdbc:microsoft:sqlserver://db.local:1433;DatabaseName=sky",
				url(SystemConstant.DB_TYPE_SQLSERVER, "db.local"));
		assertEquals("jdbc:oracle:thin:@db.local:1433:sky", url(SystemConstant.DB_TYPE_ORACLE, "db.local"));
		// A type number that matches no known database gives an empty URL.
		assertEquals("", url(7, "db.local"));
	}
}
