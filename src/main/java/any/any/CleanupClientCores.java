/*
 * Deletes javacore and heapdump files from the working directory and reports each one as a table
 * row for the collector framework. execute clears the debug log, then hands the directory "." to
 * cleanDirectory. cleanDirectory picks files by an uppercased name prefix, reads heap and
 * current-thread details out of each javacore through ReadJavaCore before deleting it, and returns
 * one six-column row per file. execute puts a header row first and these rows after it, in the
 * column order declared by getTableStructure. Each step writes progress to cleanclientcores.log
 * through log, which reopens the file in append mode for every message.
 */
package any.any;

import com.ibm.jac.Collector;
import com.ibm.jac.Message;
import com.ibm.scm.common.Client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

/* ---------------------------------------------------------------------------- */
public class CleanupClientCores extends Collector
{
/**
 * Prefixes are compared against the uppercased file name, so heapdump.1.phd and HeapDump.1.phd
 * both match.
 */
private static final String   HEAPDUMP     = "HEAPDUMP";
private static final String   JAVACORE     = "JAVACORE";
/**
 * A relative path, so the log lands in the working directory; its uppercased name starts with
 * neither prefix, so cleanDirectory never deletes it.
 */
private static final String   CLEANUP_LOG  = "cleanclientcores.log";
private static final int      RELEASE = 1;


/* ----------------------------------------------------------------------------
 * getTableName
 *      override of Collector.getTableName
 * ------------------------------------------------------------------------- */
public String getTableName()
        { return "CLEANUP_CLIENTCORES"; }


/* ----------------------------------------------------------------------------
 * getTableStructure
 *      override of Collector.getTableStructure
 * ------------------------------------------------------------------------- */
public Vector getTableStructure()
      {
      // Each entry is a column name, its width as a string and an empty third field; the order
      // must match the rows built in cleanDirectory and the header row in execute.
      Vector header = new Vector();
      
      header.addElement( new String [] { "PATH",   "250", "" } );
      header.addElement( new String [] { "FILENAME",   "3900", "" } );
      header.addElement( new String [] { "REMOVED",   "3", "" } );
      header.addElement( new String [] { "HEAPFREE",  "10", "" } );
      header.addElement( new String [] { "HEAPALLOC", "10", "" } );
      // ReadJavaCore.getCurrentThread returns at most 2999 characters, which fits this width.
      header.addElement( new String [] { "CURRENT_THREAD", "3000", "" } );

      return( header );
      } 


/* ----------------------------------------------------------------------------
 * getParameters
 *      override of Collector.getParameters
 * ------------------------------------------------------------------------- */
public Vector getParameters()
        { return new Vector(); }


/* ----------------------------------------------------------------------------
 * getReleaseNumber
 *      override of Collector.getReleaseNumber
 * ------------------------------------------------------------------------- */
public int getReleaseNumber()
        { return RELEASE; }


/* ----------------------------------------------------------------------------
 * getDescription
 *      override of Collector.getDescription
 * ------------------------------------------------------------------------- */
public String getDescription()
        { return "Deletes all: javacore and heapdump files from client."; }


/* ----------------------------------------------------------------------------
 * cleanDirectory
 * ------------------------------------------------------------------------- */
private Vector cleanDirectory( File clientDirectory )
   {
   File[]   coreFiles;
   Vector   returnVector = new Vector();
   
   try
      {
      // Get list of files and directories
      coreFiles = clientDirectory.listFiles();
      // listFiles returns null when the path is not a readable directory; reading length then
      // throws NullPointerException, which the catch below turns into a single error row.
      log("Processing " + coreFiles.length + " files.");
      
      for (int i=0;  i<coreFiles.length;  ++i)
         {
         boolean  heapdumpFile = false;
         boolean  javacoreFile = false;
         // Heapdump rows keep these empty strings, while a javacore with no heap tags reports "0"
         // for both heap values.
         String   currentThread = "", heapFree = "", heapAlloc = "";

         log("Processing  file: " + coreFiles[i]);
         if ( coreFiles[i].getName().toUpperCase().startsWith(HEAPDUMP) )
            heapdumpFile = true;
         if ( coreFiles[i].getName().toUpperCase().startsWith(JAVACORE) )
            javacoreFile = true;
         
         // Check for a javacore or heapdump file
         if ( heapdumpFile || javacoreFile )
            {
            if ( javacoreFile )
               {
               // getName resolves against the working directory, which is the scanned directory
               // because execute passes "."; parsing must come before the delete, since the file
               // is gone afterwards.
               ReadJavaCore readcore = new ReadJavaCore( coreFiles[i].getName() );
               
               currentThread   = readcore.getCurrentThread();
               heapFree = readcore.getHeapFree();
               heapAlloc = readcore.getHeapAllocated();               
               log("Heap Free: " + heapFree);
               log("Heap Allocated: " + heapAlloc);
               log("Current Thread: " + currentThread);
               }
            
            // Attempt delete
            log("Attempting to delete file: " + coreFiles[i]);
            // A failed delete still yields a row, marked "no", so every matched file is reported.
            if ( coreFiles[i].delete() )
               {
               returnVector.addElement( new String [] { coreFiles[i].getAbsolutePath(),
                        coreFiles[i].getName(), "yes", heapFree, heapAlloc, currentThread } );
               log("File was deleted: " + coreFiles[i] );
               }
            else
               {
               returnVector.addElement( new String [] { coreFiles[i].getAbsolutePath(),
                        coreFiles[i].getName(), "no", heapFree, heapAlloc, currentThread } );
               log("File could not be deleted: " + coreFiles[i] );
               }
            }
         }
         
      return( returnVector );
      }
   catch ( Exception e )
      {
      e.printStackTrace();
      log("Exiting due to unrecoverable error. " + e.toString() );
      returnVector.addElement( new String [] { e.toString(), "", "", "", "", "" } );
      }

   // Reached only after the catch.
   return( returnVector );
   }


/* ----------------------------------------------------------------------------
 * log
 *      Log messages to a file for debugging.
 * ------------------------------------------------------------------------- */
private void log(String msg)
   {
   try
      {
      // Append mode with a new stream per call, so messages pile up across calls and nothing stays
      // open between them; execute deletes the file at the start of each run.
      FileOutputStream f = new FileOutputStream( CLEANUP_LOG, true );
      PrintWriter out = new PrintWriter(f);
      out.println(msg);
      out.close();
      }
   catch (Exception e)
      {
      // A failure to write the log is reported to the client log and otherwise ignored, so logging
      // never stops the cleanup.
      Client.log( e.toString() );
      e.printStackTrace();
      }
   }


/* ----------------------------------------------------------------------------
 * execute
 *      override of Collector.execute
 * ------------------------------------------------------------------------- */
public Message execute()
    {
    // The message is keyed by the table name; its data vector gets the column-name row first, then
    // one row per file.
    Message  thisMessage = new Message( getTableName() );
    
    try
      {
      // Make sure we know the table structure
      thisMessage.getDataVector().addElement( new String [] { "PATH",
         "FILENAME", "REMOVED", "HEAPFREE", "HEAPALLOC", "CURRENT_THREAD" } );
      
      // ---Specify collector-specific logic here.
      final File    pureviewDirectory = new File( "." );
      // Deleting the log before the first log call leaves it holding only this run's messages.
      final File    logFile = new File(CLEANUP_LOG);
      
      if ( logFile.exists() )
         logFile.delete();      
      
      // When "." does not exist, a single row with REMOVED set to "???" is returned instead of any
      // file rows.
      if ( pureviewDirectory.exists() )
         {
         log("Cleaning collector core files.\n");
         // Collect the javacore and heapdump files of the directory into a table
         Vector dirreturn = cleanDirectory( pureviewDirectory );
         
         // Rows are copied in the order cleanDirectory produced them, after the header row.
         for (int j=0;  j<dirreturn.size();  ++j)
            thisMessage.getDataVector().addElement( dirreturn.elementAt(j) );
         }
      else
         thisMessage.getDataVector().addElement( new String [] {
               pureviewDirectory.getAbsolutePath(), pureviewDirectory.getName(), "???", "", "", "" } );
         
      // Return the field definitions and table
      Client.log( "Javacores and heapdumps removed." );
      return thisMessage;
      }
    catch(Exception e)
      {
      log( e.toString() );
      e.printStackTrace();
      // errorMessage is inherited from Collector; any rows already gathered in thisMessage are
      // dropped.
      return errorMessage(e.toString());
      }
   }


}  // class CleanupClientCores
