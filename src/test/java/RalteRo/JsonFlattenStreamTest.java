/*
 * Tests JsonFlattenStream, which parses a DataStream's JSON text and writes path/value entries
 * back into the same DataStream. The flatten helper runs parse and then reads those entries as
 * "path=value". The public fields skipRoot, recordTypes and maxDepth must be set before parse, and
 * they change which containers are kept as raw JSON and which are walked into.
 */
package RalteRo;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

public class JsonFlattenStreamTest {
   private static List<String> flatten(JsonFlattenStream stream, DataStream data) throws DataProviderException {
      stream.parse();
      List<String> lines = new ArrayList<String>();
      for (String[] entry : data.getEntries()) {
         lines.add(entry[0] + "=" + entry[1]);
      }
      return lines;
   }

   @Test
   public void flattensScalarsAndGathersNestedArrays() throws Exception {
      DataStream data = new DataStream("{\"a\":1, \"b\":{\"c\":[1,{\"d\":\"x\\u0021\"}],\"e\":\"y\"}, \"f\":[[1,2],3], \"g\":null}", "$");
      assertEquals("[$.a=1, $.b.c=[1,{\"d\":\"x\\u0021\"}], $.b.e=y, $.f=[[1,2],3], $.g=null]", flatten(new JsonFlattenStream(data), data).toString());
   }

   @Test
   public void objectsAreGatheredWithoutSkipRoot() throws Exception {
      DataStream data = new DataStream("{\"b\":{\"c\":[1],\"e\":{}}}", "$");
      JsonFlattenStream stream = new JsonFlattenStream(data);
      // With skipRoot off, an object under the root is emitted whole as raw JSON instead of being
      // walked into, and recordTypes stores its kind in typeNames.
      stream.skipRoot = false;
      stream.recordTypes = true;
      assertEquals("[$.b={\"c\":[1],\"e\":{}}]", flatten(stream, data).toString());
      assertEquals("{$.b=object}", stream.typeNames.toString());

      data = new DataStream("{\"c\":[{\"d\":1}]}", "$");
      stream = new JsonFlattenStream(data);
      stream.skipRoot = false;
      stream.recordTypes = true;
      // With maxDepth -1, every level is walked. Children are emitted before the container that
      // holds them, so $.c[0].d comes first and $.c last, each container also appearing as raw
      // JSON.
      stream.maxDepth = -1;
      assertEquals("[$.c[0].d=1, $.c[0]={\"d\":1}, $.c=[{\"d\":1}]]", flatten(stream, data).toString());
      assertEquals("object", stream.typeNames.get("$.c[0]"));
   }

   @Test
   public void indexPathsAreLimitedByMaxDepth() throws Exception {
      DataStream data = new DataStream("{\"items\":[10,20],\"x\":1}", "$.items");
      JsonFlattenStream stream = new JsonFlattenStream(data);
      // When the root is $.items, each array element becomes a row emitted at that root path.
      stream.maxDepth = 1;
      assertEquals("[$.items=10, $.items[0]=10, $.items=20]", flatten(stream, data).toString());

      data = new DataStream("{\"c\":[5,[7]]}", "$");
      stream = new JsonFlattenStream(data);
      stream.maxDepth = -1;
      // A nested array gets index paths at each level: 7 sits at $.c[1][0].
      assertEquals("[$.c[0]=5, $.c[1][0]=7, $.c[1]=[7], $.c=[5,[7]]]", flatten(stream, data).toString());
   }

   @Test
   public void refusesElementMapsBadJsonAndBadRoots() throws Exception {
      DataStream data = new DataStream("{\"a\":[1,}", "$");
      JsonFlattenStream stream = new JsonFlattenStream(data);
      try {
         // Element maps are refused by this stream type.
         stream.setElementMap(new Hashtable());
         fail();
      } catch (DataProviderException e) {
         assertTrue(e.getMessage().startsWith("ElementMap is not available here."));
      }
      try {
         stream.parse();
         fail();
      } catch (DataProviderException e) {
         // The position is a 0-based character offset. In {"a":[1,} the '}' is at index 8, where a
         // value was expected after the comma.
         assertEquals("Invalid JSON at position 8: expected a value.", e.getMessage());
      }
      try {
         // The root path is checked in the constructor, so a path not starting with $ fails before
         // parse.
         new JsonFlattenStream(new DataStream("{}", "items"));
         fail();
      } catch (DataProviderException e) {
         assertEquals("The root path 'items' does not start with $.", e.getMessage());
      }
   }
}
