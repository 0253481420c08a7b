/* ----------------------------------------------------------------------------
 * Stand-in for the host client's Message: the table a collector hands back,
 * a Vector of String[] rows for the named table.
 * ------------------------------------------------------------------------- */
package com.ibm.jac;

import java.util.Vector;

/* ---------------------------------------------------------------------------- */
public class Message
{
private final String   tableName;
private final Vector   dataVector = new Vector();


/* ----------------------------------------------------------------------------
 * Message
 * ------------------------------------------------------------------------- */
public Message( String tableName )
   {
   this.tableName = tableName;
   }


/* ----------------------------------------------------------------------------
 * getTableName
 * ------------------------------------------------------------------------- */
public String getTableName()
   { return tableName; }


/* ----------------------------------------------------------------------------
 * getDataVector
 * ------------------------------------------------------------------------- */
public Vector getDataVector()
   { return dataVector; }

}  // class Message
