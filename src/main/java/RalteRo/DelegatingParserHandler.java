/*
 * Wraps an HtmlParser whose callbacks come back to this object, and forwards each one to an
 * optional ParserEventHandler. The constructor builds and configures the parser once; parse then
 * runs it on a string and returns its result. When no handler is set, every callback is dropped
 * silently, so parsing still runs but nothing observes it.
 */
package RalteRo;

/**
 * Passes the parser's callbacks on to an optional event handler.
 */
public class DelegatingParserHandler implements ParserCallback
{
	  /**
	   * Created in the constructor with this object as its callback, and shared by every parse
	   * call.
	   */
	  private HtmlParser parser = null;
	  
	  private ParserEventHandler handler = null;
	  
	  /**
	   * Creates a new handler without an event handler.
	   */
	  public DelegatingParserHandler()
	  {
		  this(null);
	  }
	  
	  /**
	   * Creates a new handler using the provided handler to deal with events.
	   * @param handler receiver of the parser's events, may be null
	   */
	  public DelegatingParserHandler(ParserEventHandler handler)
	  {
		  this(handler, null);
	  }
	  
	  /**
	   * contextProvider falls back to this object when null, so the parser always gets a non-null
	   * second argument.
	   */
	  public DelegatingParserHandler(ParserEventHandler handler, Object contextProvider)
	  {
		  this.handler = handler;
			
			try
			{
				parser = new HtmlParser(this, (contextProvider == null) ? this : contextProvider);
				
				// configuring is raised before the setter calls and lowered after them, so the
				// setters run while it is true.
				parser.configuring = true;
				
				// Validation off, mode 0, and empty prefix, zero offset and empty suffix form the
				// fixed starting configuration.
				parser.setValidating(false);
				parser.setMode(0);
				parser.setPrefix("");
				parser.setOffset(0);
				parser.setSuffix("");
			}
			catch (ProtocolException e)
			{
				// Nothing to throw here.
			}
			// Lowered outside the try, so it is reset even when a setter throws ProtocolException.
			parser.configuring = false;
	  }
	  
		/**
		 * Converts the checked ProtocolException into WrappedException, which must be unchecked
		 * because parse declares no throws clause.
		 */
		public String parse(String html)
		{
			try
			{
				return parser.parse(html);
			}
			catch (ProtocolException e)
			{
				throw new WrappedException(e);			
			}			
		}
	     
        /**
         * Each override below passes its arguments unchanged to the handler, or does nothing when
         * the handler is null.
         */
        @Override
        public void handleStartTag(String name, String prefix, int depth, String raw)
        {
            if (this.handler != null)
            	this.handler.handleStartTag(name, prefix, depth, raw);
        }
        
          

        @Override
        public void handleAttribute(String name, String quotedValue, String value)
        {
            if (this.handler != null)
            	this.handler.handleAttribute(name, quotedValue, value);
        }

        @Override
        public void handleEnd()
        {
            if (this.handler != null)
            	this.handler.handleEnd();
        }

        @Override
        public void handleEndTag(String name, String prefix, int depth, String raw)
        {
            if (this.handler != null)
            	this.handler.handleEndTag(name, prefix, depth, raw);
        }

        @Override
        public void handleEvent(int type, String text)
        {
            if (this.handler != null)
            	this.handler.handleEvent(type, text);
        }

        @Override
        public void handleProperty(String name, String value)
        {
            if (this.handler != null)
            	this.handler.handleProperty(name, value);
        }

        @Override
        public void handleLink(String rel, String type, String href, String tagName)
        {
            if (this.handler != null)
            	this.handler.handleLink(rel, type, href, tagName);
        }

        @Override
        public void handleEntity(String name, String raw, String value)
        {
            if (this.handler != null)
            	this.handler.handleEntity(name, raw, value);
        }

        @Override
        public void handleMeta(String attribute, String name, String content)
        {
            if (this.handler != null)
            	this.handler.handleMeta(attribute, name, content);
        }

        @Override
        public void handleText(String pContent)
        {
            if (this.handler != null)
            	this.handler.handleText(pContent);
        }

        @Override
        public void handleAnchor(String label, String title, String href, String tagName)
        {
            if (this.handler != null)
            	this.handler.handleAnchor(label, title, href, tagName);
        }

        @Override
        public void handleToken(int type, String raw, int depth, String parents, String name, String text, String decorated, int position)
        {
            if (this.handler != null)
            	this.handler.handleToken(type, raw, depth, parents, name, text, decorated, position);
        }


}
