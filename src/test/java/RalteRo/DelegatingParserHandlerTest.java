/*
 * Drives DelegatingParserHandler and HtmlParser with HTML, recording every handler call through a
 * proxy. The first test checks the visible text that parse returns and that the expected events
 * occur, with handleEnd coming last. The second checks that unbalanced tags pass by default but
 * are refused when validation is on, and that setMode is refused once configuring is cleared.
 */
package RalteRo;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DelegatingParserHandlerTest {
   private final List<String> events = new ArrayList<String>();
   /**
    * Calls without arguments are recorded by name alone, which is why the last event reads just
    * "handleEnd".
    */
   private final ParserEventHandler recorder = (ParserEventHandler)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ParserEventHandler.class}, (proxy, method, args) -> {
      events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
      return null;
   });

   @Test
   public void forwardsTheEventsOfADocument() {
      // The returned text decodes entities, leaves out script content and the comment, and keeps
      // the bare "<" of " x < y".
      String text = new DelegatingParserHandler(recorder).parse("<!DOCTYPE html><head><meta name=\"description\" content=\"d\"><link rel=stylesheet href='a.css'></head>"
            + "<BODY style=\"color: red; margin:0\"><p>a &amp; b&#x41;<script>if (a<b) x();</script></p><a href=\"u?a=1&amp;b\" title=t>go</a><!-- c --> x < y</body>");
      assertEquals("a & bAgo x < y", text);
      // Events are checked only for presence, not for order.
      for (String event : new String[]{"handleEvent[4, DOCTYPE html]", "handleMeta[name, description, d]", "handleLink[stylesheet, , a.css, link]",
            "handleStartTag[body, , 0, <BODY style=\"color: red; margin:0\">]", "handleProperty[color, red]", "handleProperty[margin, 0]",
            "handleEntity[amp, &amp;, &]", "handleEntity[#x41, &#x41;, A]", "handleText[if (a<b) x();]", "handleAttribute[href, \"u?a=1&amp;b\", u?a=1&b]",
            "handleAnchor[go, t, u?a=1&b, a]", "handleEvent[3,  c ]", "handleToken[2, </p>, 1, body, p, , </p>, 182]"}) {
         assertTrue(event + " in " + events, events.contains(event));
      }
      assertEquals("handleEnd", events.get(events.size() - 1));
      // Without a handler the events are dropped.
      assertEquals("x", new DelegatingParserHandler().parse("<p>x</p>"));
   }

   @Test
   public void validatingParserRefusesUnbalancedTags() {
      // Without validation, mismatched and stray closing tags are tolerated and the text is still
      // "ab".
      assertEquals("ab", new DelegatingParserHandler().parse("<i>a<b>b</i></u>"));
      HtmlParser parser = new HtmlParser(new DelegatingParserHandler(), null);
      // configuring is set before setValidating is called; with validation on, the unclosed <b>
      // must raise ProtocolException code 2.
      parser.configuring = true;
      parser.setValidating(true);
      try {
         parser.parse("<i>a<b>b</i>");
         fail();
      } catch (ProtocolException e) {
         assertEquals(2, e.getCode());
      }
      parser.configuring = false;
      try {
         // With configuring cleared, setMode must raise ProtocolException code 1.
         parser.setMode(1);
         fail();
      } catch (ProtocolException e) {
         assertEquals(1, e.getCode());
      }
   }
}
