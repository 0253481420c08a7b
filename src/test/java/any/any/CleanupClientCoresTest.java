/*
 * Checks that CleanupClientCores.execute() deletes javacore and heapdump files from the working
 * directory and keeps other files. It must also report one row for each matched entry and rewrite
 * its log. Each test plants files, runs execute(), finds rows through row(), and then checks the
 * file system. The tests expect each row to carry the path, the bare name, the deletion result
 * and, for javacores only, the heap figures and the current-thread section.
 */
package any.any;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.jac.Message;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/* ----------------------------------------------------------------------------
 * Runs in Surefire's working directory under target/, which execute() cleans.
 * ------------------------------------------------------------------------- */
class CleanupClientCoresTest
{

/* ----------------------------------------------------------------------------
 * row
 *      The row of the Message for the given file name, or null.
 * ------------------------------------------------------------------------- */
private static String[] row( Message message, String name )
   {
   // Scans every row, including the leading column-name row, comparing column 1 (the bare file
   // name); the first match wins.
   for (Object r : message.getDataVector())
      if ( ((String[]) r)[1].equals(name) )
         return( (String[]) r );
   // Null lets a caller assert that a file was not reported at all, as for unrelated.txt.
   return( null );
   }


/* ----------------------------------------------------------------------------
 * cleansCoresAndReportsEachFile
 * ------------------------------------------------------------------------- */
@Test
void cleansCoresAndReportsEachFile() throws Exception
   {
   // The heap values are hex, so 400 and 1000 are expected back as 1024 and 4096; only the lines
   // from 1XMCURTHDINFO up to 1XMTHDINFO should form the current-thread text.
   Files.writeString( Path.of("javacore.test.txt"), "0SECTION       TITLE\n"
         + "1STHEAPFREE    Bytes of Heap Space Free: 400\n"
         + "1STHEAPALLOC   Bytes of Heap Space Allocated: 1000\n"
         + "1XMCURTHDINFO  Current Thread Details\n"
         + "3XMTHREADINFO  \"main\"\n"
         + "1XMTHDINFO     All Thread Details\n" );
   Files.writeString( Path.of("heapdump.test.phd"), "heap" );
   Files.writeString( Path.of("unrelated.txt"), "keep" );
   // A leftover line shows whether execute() rewrites the log instead of appending to it.
   Files.writeString( Path.of("cleanclientcores.log"), "stale line of an earlier run\n" );

   CleanupClientCores collector = new CleanupClientCores();
   Message message = collector.execute();

   Vector columns = collector.getTableStructure();
   // Row 0 of the data vector is a header of column names, which must match the first field of
   // each getTableStructure entry, in order.
   String[] names = (String[]) message.getDataVector().elementAt(0);
   assertEquals( columns.size(), names.length );
   for (int i=0;  i<columns.size();  ++i)
      assertEquals( ((String[]) columns.elementAt(i))[0], names[i] );

   String[] core = row( message, "javacore.test.txt" );
   // Canonical paths are compared because column 0 may hold a dotted relative form, as the log's
   // ./javacore.test.txt shows.
   assertEquals( new File("javacore.test.txt").getCanonicalPath(), new File(core[0]).getCanonicalPath() );
   assertEquals( "yes", core[2] );
   assertEquals( "1024", core[3] );
   assertEquals( "4096", core[4] );
   assertEquals( "1XMCURTHDINFO  Current Thread Details\n3XMTHREADINFO  \"main\"\n", core[5] );
   // Heap dumps are deleted but not parsed, so the deletion column reads yes and the three figure
   // columns stay empty.
   assertArrayEquals( new String [] { "yes", "", "", "" },
         java.util.Arrays.copyOfRange( row(message, "heapdump.test.phd"), 2, 6 ) );
   assertNull( row(message, "unrelated.txt") );

   assertFalse( new File("javacore.test.txt").exists() );
   assertFalse( new File("heapdump.test.phd").exists() );
   assertTrue( new File("unrelated.txt").exists() );

   String log = Files.readString( Path.of("cleanclientcores.log") );
   assertFalse( log.contains("stale") );
   assertTrue( log.contains("File was deleted: ./javacore.test.txt") );
   }


/* ----------------------------------------------------------------------------
 * reportsEntryThatCannotBeDeleted
 * ------------------------------------------------------------------------- */
@Test
void reportsEntryThatCannotBeDeleted() throws Exception
   {
   // A directory whose name starts like a javacore is matched, but the subdirectory inside it
   // keeps it from being deleted.
   Path inner = Files.createDirectories( Path.of("javacore_dir", "inner") );

   String[] dir = row( new CleanupClientCores().execute(), "javacore_dir" );

   // Column 2 reports the failed deletion as no instead of dropping the row.
   assertEquals( "no", dir[2] );
   assertTrue( Files.isDirectory(inner) );
   // The inner directory must go first because Files.delete refuses a directory that is not empty;
   // leftovers here would be matched again on the next run.
   Files.delete( inner );
   Files.delete( inner.getParent() );
   }

}  // class CleanupClientCoresTest
