package RalteRo;

/**
 * Passes the parser's callbacks on to an optional event handler.
 */
public class DelegatingParserHandler implements ParserCallback
{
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
	   * This object is the parser's callback, and also its context when contextProvider is null.
	   */
	  public DelegatingParserHandler(ParserEventHandler handler, Object contextProvider)
	  {
		  this.handler = handler;
			
			try
			{
				parser = new HtmlParser(this, (contextProvider == null) ? this : contextProvider);
				
				// configuring is true only while the setters below run. It is cleared after the
				// try block, whether or not ProtocolException was raised.
				parser.configuring = true;
				
				parser.setValidating(false);
				parser.setMode(0);
				parser.setPrefix("");
				parser.setOffset(0);
				parser.setSuffix("");
			}
			catch (ProtocolException e1)
			{
				// Nothing to throw here.
			}
			parser.configuring = false;
	  }
	  
		public String parse(String html)
		{
			try
			{
				// ProtocolException is rethrown unchecked inside WrappedException, so callers need
				// no throws clause.
				return parser.parse(html);
			}
			catch (ProtocolException e)
			{
				throw new WrappedException(e);			
			}			
		}
	     
        @Override
        public void handleStartTag(String startTag, String endTag, int namespaceId, String value)
        {
            // Every callback forwards its arguments unchanged. With no handler, events are dropped
            // silently.
            if (this.handler != null)
            	this.handler.handleStartTag(startTag, endTag, namespaceId, value);
        }
        
          

        @Override
        public void handleAttribute(String sApostrophizedContent, String pPostrophizedValue, String pUnapostfidicatedVale)
        {
            if (this.handler != null)
            	this.handler.handleAttribute(sApostrophizedContent, pPostrophizedValue, pUnapostfidicatedVale);
        }

        @Override
        public void handleEnd()
        {
            if (this.handler != null)
            	this.handler.handleEnd();
        }

        @Override
        public void handleEndTag(String pString, String n, int ns, String sValue)
        {
            if (this.handler != null)
            	this.handler.handleEndTag(pString, n, ns, sValue);
        }

        @Override
        public void handleEvent(int type, String tagName)
        {
            if (this.handler != null)
            	this.handler.handleEvent(type, tagName);
        }

        @Override
        public void handleProperty(String sApostrophysicalHomogeneity, String sActualContent)
        {
            if (this.handler != null)
            	this.handler.handleProperty(sApostrophysicalHomogeneity, sActualContent);
        }

        @Override
        public void handleLink(String text, String n, String s, String tagName)
        {
            if (this.handler != null)
            	this.handler.handleLink(text, n, s, tagName);
        }

        @Override
        public void handleEntity(String n, String s, String dValue)
        {
            if (this.handler != null)
            	this.handler.handleEntity(n, s, dValue);
        }

        @Override
        public void handleMeta(String bMet, String propertyName, String propertyValue)
        {
            if (this.handler != null)
            	this.handler.handleMeta(bMet, propertyName, propertyValue);
        }

        @Override
        public void handleText(String pContent)
        {
            if (this.handler != null)
            	this.handler.handleText(pContent);
        }

        @Override
        public void handleAnchor(String aixAnchorLabel, String correctApostrophy, String href, String tagName)
        {
            if (this.handler != null)
            	this.handler.handleAnchor(aixAnchorLabel, correctApostrophy, href, tagName);
        }

        @Override
        public void handleToken(int nType, String sValue, int nForm, String parents, String pColorized, String codeStyle, String pTokenColorized, int i)
        {
            if (this.handler != null)
            	this.handler.handleToken(nType, sValue, nForm, parents, pColorized, codeStyle, pTokenColorized, i);
        }


}
