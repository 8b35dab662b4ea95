/*
 * Plain holder for one table column's name, type name, length and comment, with getters, setters
 * and a print method that writes the fields to standard output.
 */
package org.valrirel.fithas.dbsupport;

public class TableColumnBean {
        /**
         * The string fields default to "" so that print shows empty text rather than null for an
         * unset bean; length defaults to 0.
         */
        private String columnName="";
        private int length;
        private String type = "";

        private String comment = "";

        public TableColumnBean() {
        }

        /**
         * Stores the arguments as given, so a null name, type or comment replaces the empty-string
         * defaults.
         */
        public TableColumnBean(String name, String type,int length,
                        String comment) {
                this.columnName= name;
                this.type= type;
                this.length= length;
                this.comment = comment;

        }
        /**
         * Writes each field between tag-like markers, framed by start and end banner lines.
         */
        public void print()
        {
            System.out.println("============== print pojo--[TableColumnBean] start ==============");
            System.out.println("<columnName>"+columnName+"</columnName>");
            System.out.println("<type>"+type+"</type>");
            System.out.println("<length>"+length+"</length>");
            System.out.println("<comment>"+comment+"</comment>");
            System.out.println("============== print pojo--[TableColumnBean] end ==============");
        }

        public String getColumnName() {
                return columnName;
        }

        public void setColumnName(String name) {
                this.columnName= name;
        }

        public int getLength() {
                return length;
        }

        public void setLength(int length) {
                this.length = length;
        }
        public String getType() {
            return type;
    }

    public void setType(String type) {
            this.type = type;
    }
        public String getComment() {
                return comment;
        }
        public void setComment(String comment) {
                this.comment = comment;
        }
     /**
      * Empty entry point; running the class does nothing.
      */
     public static void main(String[] args) {

     }
}
