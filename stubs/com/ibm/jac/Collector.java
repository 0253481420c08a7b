/* ----------------------------------------------------------------------------
 * Stand-in for the host client's collector base class. It holds only what
 * the collectors of this project call; the host itself is not part of it.
 * ------------------------------------------------------------------------- */
package com.ibm.jac;

import java.util.Vector;

/* ---------------------------------------------------------------------------- */
public abstract class Collector
{

public abstract String getTableName();

public abstract Vector getTableStructure();

public abstract Vector getParameters();

public abstract int getReleaseNumber();

public abstract String getDescription();

public abstract Message execute();


/* ----------------------------------------------------------------------------
 * errorMessage
 *      A Message for the collector's table whose only row is the error text.
 * ------------------------------------------------------------------------- */
public Message errorMessage( String text )
   {
   Message  message = new Message( getTableName() );

   message.getDataVector().addElement( new String [] { text } );
   return( message );
   }

}  // class Collector
