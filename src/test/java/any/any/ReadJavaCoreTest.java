/*
 * Checks how ReadJavaCore parses a javacore text file: the heap free and allocated figures, which
 * are read as hex and returned in decimal, and the current-thread section. Each test writes a file
 * through read(), which builds a reader on it, and then compares the getters' strings. The cases
 * cover a normal file, a long section that gets cut, a bad heap value that stops reading, and two
 * readers whose results must stay apart.
 */
package any.any;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/* ----------------------------------------------------------------------------
 * Files are made in Surefire's working directory, where ReadJavaCore opens
 * bare names. The reader skips the first character of each file.
 * ------------------------------------------------------------------------- */
class ReadJavaCoreTest
{
/**
 * Heap figures 400 and 1000 are hex, so the getters are expected to return 1024 and 4096.
 */
private static final String   HEAP = "0SECTION       TITLE\n"
      + "1STHEAPFREE    Bytes of Heap Space Free: 400\n"
      + "1STHEAPALLOC   Bytes of Heap Space Allocated: 1000\n";


/* ----------------------------------------------------------------------------
 * read
 *      Writes the text to the named file and reads it back as a javacore.
 * ------------------------------------------------------------------------- */
private static ReadJavaCore read( String fileName, String text ) throws Exception
   {
   // The file must exist before the constructor runs, because the getters are called with no
   // further reading step; nothing removes it afterwards.
   Files.writeString( Path.of(fileName), text );
   return( new ReadJavaCore( fileName ) );
   }


/* ----------------------------------------------------------------------------
 * readsHeapInHexAndCurrentThreadSection
 * ------------------------------------------------------------------------- */
@Test
void readsHeapInHexAndCurrentThreadSection() throws Exception
   {
   // The blank line is dropped, and the section ends at 1XMTHDINFO, so the other thread is left
   // out of the expected text.
   ReadJavaCore core = read( "core.figures.txt", HEAP
         + "1XMCURTHDINFO  Current Thread Details\n"
         + "\n"
         + "3XMTHREADINFO  \"main\"\n"
         + "4XESTACKTRACE  at Main.run\n"
         + "1XMTHDINFO     All Thread Details\n"
         + "3XMTHREADINFO  \"other\"\n" );

   assertEquals( "1024", core.getHeapFree() );
   assertEquals( "4096", core.getHeapAllocated() );
   assertEquals( "1XMCURTHDINFO  Current Thread Details\n3XMTHREADINFO  \"main\"\n"
         + "4XESTACKTRACE  at Main.run\n", core.getCurrentThread() );
   }


/* ----------------------------------------------------------------------------
 * cutsLongThreadText
 * ------------------------------------------------------------------------- */
@Test
void cutsLongThreadText() throws Exception
   {
   // Each frame is 18 + 100 + 1 = 119 characters; with the 23-character header line, 40 frames
   // give 4783 characters, well past the 2999 the reader keeps.
   String frame = "4XESTACKTRACE  at " + "x".repeat(100) + "\n";
   ReadJavaCore core = read( "core.long.txt", HEAP + "1XMCURTHDINFO  Current\n" + frame.repeat(40) );

   assertEquals( 2999, core.getCurrentThread().length() );
   // The cut keeps the start of the section, header and first frame included, and drops the tail.
   assertTrue( core.getCurrentThread().startsWith("1XMCURTHDINFO  Current\n" + frame) );
   }


/* ----------------------------------------------------------------------------
 * badHeapLineEndsReading
 * ------------------------------------------------------------------------- */
@Test
void badHeapLineEndsReading() throws Exception
   {
   // zz is not hex, so reading stops at that line: the free figure was already set, the allocated
   // figure keeps its default of 0, and the later thread section is never reached.
   ReadJavaCore core = read( "core.bad.txt", "0SECTION       TITLE\n"
         + "1STHEAPFREE    Bytes of Heap Space Free: 400\n"
         + "1STHEAPALLOC   Bytes of Heap Space Allocated: zz\n"
         + "1XMCURTHDINFO  Current Thread Details\n" );

   assertEquals( "1024", core.getHeapFree() );
   assertEquals( "0", core.getHeapAllocated() );
   assertEquals( "", core.getCurrentThread() );
   }


/* ----------------------------------------------------------------------------
 * secondReaderDoesNotCarryFirstFiguresOver
 * ------------------------------------------------------------------------- */
@Test
void secondReaderDoesNotCarryFirstFiguresOver() throws Exception
   {
   ReadJavaCore first = read( "core.a.txt", HEAP + "1XMCURTHDINFO  Current Thread Details\n" );
   // This file has no heap or thread lines, so its getters should give the defaults 0 and the
   // empty string.
   ReadJavaCore second = read( "core.b.txt", "0SECTION       TITLE\n1CIJAVAVERSION 17\n" );

   assertEquals( "0", second.getHeapFree() );
   assertEquals( "0", second.getHeapAllocated() );
   assertEquals( "", second.getCurrentThread() );
   // The first reader's values are checked after the second reader is built, so any state shared
   // between instances would show up here.
   assertEquals( "1024", first.getHeapFree() );
   assertEquals( "4096", first.getHeapAllocated() );
   assertEquals( "1XMCURTHDINFO  Current Thread Details\n", first.getCurrentThread() );
   }

}  // class ReadJavaCoreTest
