/* ----------------------------------------------------------------------------
 * Start example, doing the host client's part: it creates the collector class
 * named on the command line, prints its table definition, calls execute() and
 * prints each row of the returned Message. Run it from the folder to clean.
 * ------------------------------------------------------------------------- */
import com.ibm.jac.Collector;
import com.ibm.jac.Message;

import java.util.Vector;

/* ---------------------------------------------------------------------------- */
public class RunCollector
{

/* ----------------------------------------------------------------------------
 * main
 * ------------------------------------------------------------------------- */
public static void main( String[] args ) throws Exception
   {
   Collector  collector = (Collector) Class.forName( args[0] ).getDeclaredConstructor().newInstance();
   Vector     columns = collector.getTableStructure();

   System.out.println( "Table:       " + collector.getTableName() );
   System.out.println( "Description: " + collector.getDescription() );
   System.out.println( "Release:     " + collector.getReleaseNumber() );
   for (int i=0;  i<columns.size();  ++i)
      {
      String[]  column = (String[]) columns.elementAt(i);
      System.out.println( "Column:      " + column[0] + " (" + column[1] + ")" );
      }

   Message  message = collector.execute();

   System.out.println( "Rows of " + message.getTableName() + ":" );
   for (int j=0;  j<message.getDataVector().size();  ++j)
      System.out.println( String.join( " | ", (String[]) message.getDataVector().elementAt(j) ) );
   }

}  // class RunCollector
