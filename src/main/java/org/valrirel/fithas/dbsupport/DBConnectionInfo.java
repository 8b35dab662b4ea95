/*
 * Holds the settings needed to open a JDBC connection and builds the matching connection URL from
 * them. The dbType-only constructor reads driver, server, port, database and credentials from
 * DBConfHelper using the MySQL, Oracle or SQL Server key set. The four-argument constructor takes
 * only driver, port and database from configuration through initDBType and uses the caller's
 * server and credentials. The six-argument constructor takes every value directly. getUrl then
 * picks one of three URL forms from dbType, and print dumps the fields with the password masked.
 */
package org.valrirel.fithas.dbsupport;

import java.io.IOException;

import org.valrirel.fithas.util.DBConfHelper;
import org.valrirel.fithas.util.SystemConstant;

  /**
   * 数据库连接实体类
   *
   */
  public class DBConnectionInfo
  {
        /**
         * Free-form name for the connection; it keeps this placeholder unless setConnectionName is
         * called.
         */
        private String connectionName = "new Connection"; // 自定义连接名
  
        /**
         * Compared against the SystemConstant DB_TYPE values to choose both the configuration keys
         * and the URL form; a value matching none of them loads nothing and makes getUrl return an
         * empty string.
         */
        private int dbType;             // 连接类型
  
        private String driver = "";   // 驱动类

        /**
         * These string fields start as empty strings, not null, so getUrl's concatenation only
         * shows "null" if a setter or the six-argument constructor stores null.
         */
        private String server = "";     // 服务器主机
        private String port = "";       // 端口
        private String userName = "";   // 连接用户名
        private String password = "";   // 连接密码
  
        private String database = "";   // 连接数据库名

        /**
         * Only carried and printed here; getUrl does not use it.
         */
        private String tableName = "";  //正要操作的表名称
  
        private String url = ""; // 连接路径
  
        public DBConnectionInfo()
        {
        }
  
        /**
         * Every value comes from configuration, and any IOException from getAttribute propagates
         * out of the constructor. For an unknown dbType only dbType is set and the rest keep their
         * empty defaults.
         */
        public DBConnectionInfo(int dbType) throws IOException {
  
                        this.dbType=dbType;
                if (dbType==SystemConstant.DB_TYPE_MYSQL) {
                        driver = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_MYSQL_DRIVER);

                        server = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_MYSQL_SERVER);
                        port = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_MYSQL_PORT);
                    database = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_MYSQL_DATABASE);
      
                        userName = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_MYSQL_USERNAME);
                        password = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_MYSQL_PASSWORD);

                }else if (dbType==SystemConstant.DB_TYPE_ORACLE) {
                        driver = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_ORACLE_DRIVER);
                        
                        server = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_ORACLE_SERVER);
                        port = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_ORACLE_PORT);
                    database = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_ORACLE_DATABASE);

                        userName = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_ORACLE_USERNAME);
                        password = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_ORACLE_PASSWORD);

                }else if (dbType==SystemConstant.DB_TYPE_SQLSERVER) {
                        driver = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_SQL_DRIVER);
                        
                        server = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_SQL_SERVER);
                        port = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_SQL_PORT);
                    database = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_SQL_DATABASE);
      
                        userName = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_SQL_USERNAME);
                        password = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_SQL_PASSWORD);

                }

                }
      /**
       * initDBType runs first so that driver, port and database come from configuration. Server
       * and credentials then come from the arguments, with null stored as "" so that these fields
       * are not null after construction.
       */
      public DBConnectionInfo(int dbType,String server,String userName,String password) throws IOException
      {
              this.dbType=dbType;
              initDBType(dbType);
              this.server = (server == null) ? "" : server;
              this.userName = (userName == null) ? "" : userName;
              this.password = (password == null) ? "" : password;
  
      }
      /**
       * Stores all six values as given, with no null check. dbType is not set here, so call
       * setDbType before relying on getUrl, which chooses its form only from dbType.
       */
      public DBConnectionInfo(String driver, String server, String port,
                      String userName, String password, String database) {
          this.driver = driver;
          this.server = server;
          this.port = port;
          this.userName = userName;
          this.password = password;
          this.database = database;
      }
  
      /**
       * Loads only the driver, port and database keys for the type, leaving server and credentials
       * to the caller; an unknown type changes nothing.
       */
      private void initDBType(int dbType) throws IOException {

                          if (dbType==SystemConstant.DB_TYPE_MYSQL) {
                                  driver = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_MYSQL_DRIVER);
                                  port = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_MYSQL_PORT);
                              database = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_MYSQL_DATABASE);

                          }else if (dbType==SystemConstant.DB_TYPE_ORACLE) {
                                  driver = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_ORACLE_DRIVER);
                                  port = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_ORACLE_PORT);
                              database = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_ORACLE_DATABASE);

                          }else if (dbType==SystemConstant.DB_TYPE_SQLSERVER) {
                                  driver = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_SQL_DRIVER);
                                  port = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_SQL_PORT);
                              database = DBConfHelper.getAttribute(SystemConstant.CONFIG_DB_PROPKEY_SQL_DATABASE);

                          }
      }
      
      /**
       * The password is always printed as a fixed mask, and connectionName is not printed at all.
       */
      public void print()
      {
          System.out.println("============== print pojo--[DBConnectionInfo] start ==============");
          System.out.println("<dbType>"+dbType+"</dbType>");
          System.out.println("<driver>"+driver+"</driver>");
          System.out.println("<server>"+server+"</server>");
          System.out.println("<port>"+port+"</port>");
          System.out.println("<database>"+database+"</database>");
          System.out.println("<userName>"+userName+"</userName>");
          System.out.println("<password>"+"******"+"</password>");
          System.out.println("<tableName>"+tableName+"</tableName>");
          System.out.println("============== print pojo--[DBConnectionInfo] end ==============");
      }
  
      public String getConnectionName() {
          return connectionName;
      }
  
      public void setConnectionName(String connectionName) {
          this.connectionName = connectionName;
      }

      public int getDbType() {
              return dbType;
      }

      public void setDbType(int dbType) {
              this.dbType = dbType;
      }

      public String getDriver() {
          return driver;
      }
  
      public void setDriver(String driver) {
          this.driver = driver;
      }
  
      public String getDatabase() {
          return database;
      }
  
      public void setDatabase(String database) {
          this.database = database;
      }
  
      public String getPassword() {
          return password;
      }
  
      public void setPassword(String password) {
          this.password = password;
      }
  
      public String getPort() {
          return port;
      }
  
      public void setPort(String port) {
          this.port = port;
      }
  
      public String getServer() {
          return server;
      }
  
      public void setServer(String server) {
          this.server = server;
      }
  
      public String getTableName() {
          return tableName;
      }
  
      public void setTableName(String tableName) {
          this.tableName = tableName;
      }
  
      public String getUserName() {
          return userName;
      }
  
      public void setUserName(String userName) {
          this.userName = userName;
      }
  
      /**
       * 根据不同驱动获取对应连接路径.
       *
       * @return String.
       */
      public String getUrl() {
              // Starts empty, so a dbType matching none of the three checks returns "". Each
              // matching branch rebuilds the URL from scratch.
              String URL = "";
          if (dbType==SystemConstant.DB_TYPE_MYSQL) {
                  URL = "jdbc:mysql:";
  
                  //URL连接地址
                  if (server == null || server.equals("")) {
                      // Writes the default into the field itself, so after this call getServer
                      // also returns the default host.
                      server = SystemConstant.DB_CONN_DEFAULT_SERVER_MYSQL;
                  }
                  URL = URL + "//" + server + "/" + database +SystemConstant.DB_CONN_ENCODING_UTF8;
          }
          if (dbType==SystemConstant.DB_TYPE_SQLSERVER) {
                  URL = "jdbc:microsoft:sqlserver";

                  //URL连接地址
                  URL = URL + "://" + server + ":" + port + ";DatabaseName=" + database;
          }
          if (dbType==SystemConstant.DB_TYPE_ORACLE) {
                  // The Oracle thin form is prefix@server:port:database, e.g.
                  // "jdbc:oracle:thin:@db1:1521:orcl"; empty fields leave empty segments between
                  // the colons.
                  URL = "jdbc:oracle:thin:";

                  //URL连接地址
                  URL = URL + "@" + server + ":" + port + ":" + database;
          }
              return URL;
      }
  
      public static void main(String[] args)
      {
                try {
                        // The null user and password become empty strings, while driver, port and
                        // database come from the MySQL configuration keys.
                        DBConnectionInfo dbc=new DBConnectionInfo(SystemConstant.DB_TYPE_MYSQL,"localhost",null,null);
                        dbc.print();


                } catch (IOException e) {
                        // Configuration read failures end here and are only printed.
                        e.printStackTrace();
                }

      }

  }
