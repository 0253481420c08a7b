/*
 * Parses a javacore text file once, in the constructor, and exposes the free and allocated heap
 * sizes and the text of the current thread's section. ReadCoreFile scans lines for tag prefixes
 * and converts the hexadecimal heap values to longs through the setters. It then collects the
 * current-thread block until the next thread entry or a size cap, and the getters turn the stored
 * values into strings.
 */
package any.any;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/* ---------------------------------------------------------------------------- */
public class ReadJavaCore
{
   private   static final int      MAXBUFF       = 3000;
   private   static final String   HEAPFREE_TAG    = "1STHEAPFREE";
   private   static final String   HEAPALLOC_TAG    = "1STHEAPALLOC";
   private   static final String   CURTHREAD_TAG = "1XMCURTHDINFO";
   private   static final String   ALLTHREAD_TAG = "1XMTHDINFO";

   /**
    * These defaults are what the getters report when a tag is absent or parsing stops early: "",
    * "0" and "0".
    */
   private String   CurrentThread       = "";
   private long      HeapFree        = 0;
   private long      HeapAllocated        = 0;

/* ----------------------------------------------------------------------------
 * ReadJavaCore
 * ------------------------------------------------------------------------- */
public ReadJavaCore( String fileName )
      {
      ReadCoreFile( fileName );
      }

         
/* ----------------------------------------------------------------------------
 * getCurrentThread
 * ------------------------------------------------------------------------- */
public String getCurrentThread()
   {
   // ReadCoreFile can overshoot MAXBUFF by one line, so the cap is applied here; a 3500-character
   // text comes back as its first 2999 characters.
   if ( CurrentThread.length() > MAXBUFF )
      return( CurrentThread.substring(0, MAXBUFF - 1) );
   else
      return( CurrentThread );
   }
   

/* ----------------------------------------------------------------------------
 * setHeapFree
 * ------------------------------------------------------------------------- */
public void setHeapFree( String free )
   {
   // The text after the first ':' is read as hexadecimal: " 1f400" trims to 1f400 and gives
   // 128000.
   HeapFree = Long.parseLong( free.trim(), 16 );
   }
   

/* ----------------------------------------------------------------------------
 * getHeapFree
 * ------------------------------------------------------------------------- */
public String getHeapFree()
   {
   // Decimal form of the parsed value, or "0" when no 1STHEAPFREE line was read.
   return( Long.toString(HeapFree) );
   }
   
   
/* ----------------------------------------------------------------------------
 * setHeapAllocated
 * ------------------------------------------------------------------------- */
public void setHeapAllocated( String alloc )
   {
   HeapAllocated = Long.parseLong( alloc.trim(), 16 );
   }
   

/* ----------------------------------------------------------------------------
 * getHeapAllocated
 * ------------------------------------------------------------------------- */
public String getHeapAllocated()
   {
   return( Long.toString(HeapAllocated) );
   }

   
/* ----------------------------------------------------------------------------
 * ReadCoreFile
 * ------------------------------------------------------------------------- */
public void ReadCoreFile( String fileName )
   {
   try ( BufferedReader in = new BufferedReader( new InputStreamReader(new FileInputStream(fileName)) ) )
      {
      // Any exception here closes the file and is caught below. Values already found are kept,
      // and unfound ones stay at 0, 0 and "".
      String   tempBuffer;
      
      // Skip the first character of the file
      in.read();
           
      // Read the Javacore formated content for specific information
      while ((tempBuffer = in.readLine()) != null)
         {
         // Only lines before the first 1XMCURTHDINFO line are checked for heap tags, and if a tag
         // repeats the last one before it wins. Because one character is consumed before the loop,
         // the first line is tested without its first character. A tagged line with no ':' gives
         // index 0, so the whole line is parsed and throws.
         if ( tempBuffer.startsWith(HEAPFREE_TAG) )
            setHeapFree(  tempBuffer.substring( tempBuffer.indexOf(':') + 1 ) );
         
         if ( tempBuffer.startsWith(HEAPALLOC_TAG) )
            setHeapAllocated(  tempBuffer.substring( tempBuffer.indexOf(':') + 1 ) );

         if ( tempBuffer.startsWith(CURTHREAD_TAG) )
            {
            // The tag line starts the thread text; the break leaves the reader on the following
            // line for the second loop.
            CurrentThread = tempBuffer + "\n";
            break;
            }
         }
               
      // Gather all in current thread
      while ((tempBuffer = in.readLine()) != null)
         {
         // Blank lines are dropped from the thread text.
         if ( ! tempBuffer.trim().equals("") )
            {
            // The next thread entry ends the block; if 1XMCURTHDINFO was never found, the first
            // loop has consumed the whole file and this loop reads nothing.
            if ( tempBuffer.startsWith(ALLTHREAD_TAG) )
               break;
            else
               {
               CurrentThread = CurrentThread  + tempBuffer + "\n";
               // Checked after appending, so the text may exceed MAXBUFF by up to one line.
               if ( CurrentThread.length() > MAXBUFF )
                  break;
               }
            }
         }
      }
   catch (Exception e)
      {
      // Nothing is rethrown, so a missing or unreadable file leaves the constructor returning
      // normally with the defaults.
      e.printStackTrace();
      }
   }
   
} // class ReadJavaCore
