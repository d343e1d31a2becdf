/*
 * Turns a stream of JSON parse events into flat path and value pairs written through the writer.
 * While the writer is enabled, scalars outside any capture are written per path by onPathValue. An
 * array below the root path, or an object there when skipRoot is false, starts a capture in
 * pathState, which gathers nested keys and text from characters and endElement and emits one entry
 * when its closing bracket completes it. When maxDepth is non-zero, arrayBuilder tracks an indexed
 * path so array items within the depth limit are also written individually. Exceptions are stored
 * in lastError instead of thrown, and startElement does nothing once one is stored.
 */
package RalteRo;

import java.util.Hashtable;

public class JsonFlattenStream extends JsonStreamBase
{

	/**
	 * Zero turns off indexed array paths, a negative value admits every index, and a positive n
	 * admits indices below n; e.g. with 2, indices 0 and 1 pass and 2 does not.
	 */
	protected int maxDepth = 0;

	/**
	 * While true, objects never start a capture; only arrays do.
	 */
	protected boolean skipRoot = true;

	/**
	 * When true, each capture's path is recorded in typeNames with its container kind.
	 */
	protected boolean recordTypes = false;

	protected PathState pathState = new PathState();

	/**
	 * Text received while a capture is active; emptied after every endElement.
	 */
	protected StringBuffer text = new StringBuffer();

	protected JsonPathBuilder arrayBuilder; 

	protected StringBuilder scratch;

	// Maps recorded paths to their type, "object" or "array".
	protected Hashtable<String, String> typeNames = new Hashtable<String, String>();

	public JsonFlattenStream(DataStream stream) throws DataProviderException
	{
		super(stream);
		arrayBuilder = new JsonPathBuilder(pathSeparator);
		scratch = arrayBuilder.getBuffer();
		writer.setFlatten(true);
	}

	/**
	 * Always throws, because this stream flattens instead of mapping elements.
	 */
	@Override
	public void setElementMap(Hashtable hash) throws DataProviderException
	{
		throw new DataProviderException("JsonStreamFlatten", "ElementMap is not available here.  Please use JsonStream, JsonStreamIndexed or JsonStreamAggregates");
	}

	@Override
	public void characters(String raw)
	{
		super.characters(raw);
		try
		{
			// Text outside a capture is not kept, since those values are written through
			// onPathValue.
			if (!pathState.isEmpty())
			{
				text.append(raw);
			}
		}
		catch (Exception e)
		{
			lastError = e;
		}
	}

	@Override
	public void startElement(String name)
	{
		if (lastError != null)
		{
			return;
		}
		super.startElement(name);
		String bareName = stripPrefix(name);

		if (!writer.isEnabled())
		{
			return;
		}
		// A repeated array at the root path is skipped
		if (pathRepeated)
		{
			if (isArray)
			{
				if (currentPath.length() == writer.getRootPath().length())
				{
					return;
				}
			}
		}
		try
		{
			// With no capture open, only containers deeper than the root path can start one.
			if (pathState.isEmpty())
			{
				if (isObject && !skipRoot)
				{
					if (currentPath.length() > writer.getRootPath().length())
					{
						String path = currentPath.toString();
						pathState.start(path);
						if (recordTypes)
						{
							typeNames.put(path, "object");
						}
					}
				}
				else if (isArray)
				{
					if (currentPath.length() > writer.getRootPath().length())
					{
						String path = currentPath.toString();
						pathState.start(path);
						if (recordTypes)
						{
							typeNames.put(path, "array");
						}
						// The builder is seeded with the capture path, or extended with the
						// parent's path when it already holds one.
						if (isDepthLimited())
						{
							if (arrayBuilder.length() > 0)
							{
								arrayBuilder.append(buildPath((tokenStack.size() - 2), null));
							}
							else
							{
								arrayBuilder.set(path);
							}
						}
					}
				}
			}
			else
			{
				// Inside a capture, the builder follows nested containers, but only while it is
				// non-empty.
				if (arrayBuilder.length() > 0)
				{
					if (isArray || isObject)
					{
						int i = tokenStack.size() - 2;
						// Walks down from the parent token past skipped entries to the nearest
						// real container.
						while (isSkipped(tokenStack, i))
						{
							i--;
						}
						// Inside the depth limit the parent's index or a property step is
						// appended; outside it the last step is dropped instead.
						if (isWithinDepth(tokenStack.getIndex(i)))
						{
							if (tokenStack.getBracket(i).equals("["))
							{
								arrayBuilder.appendIndex(tokenStack.getIndex(i));
							}
							else
							{
								arrayBuilder.appendProperty();
							}
							// A nested capture starts only while fewer than two levels are open.
							if (pathState.depth() < 2)
							{
								if (isObject && !skipRoot)
								{
									String path = arrayBuilder.toString();
									pathState.start(path);
									if (recordTypes)
									{
										typeNames.put(path, "object");
									}
								}
								else if (isArray)
								{
									if (isDepthLimited())
									{
										String path = arrayBuilder.toString();
										pathState.start(path);
										if (recordTypes)
											typeNames.put(path, "array");
									}
								}
							}
						}
						else
						{
							arrayBuilder.removeLast();
						}
					}
					else
					{
						arrayBuilder.append(bareName);
					}
				}
			}

			// Every container inside an active capture is opened in pathState under its parent
			// path, so its closing bracket can be matched.
			if (!pathState.isEmpty())
			{
				if (isArray)
				{
					pathState.openArray(buildPath((tokenStack.size() - 2), null));
				}
				else if (isObject)
				{
					pathState.openObject(buildPath((tokenStack.size() - 2), null));
				}
			}

		}
		catch (Exception e)
		{
			lastError = e;
		}
	}

	@Override
	public void endElement(String name)
	{
		try
		{
			String bareName = stripPrefix(name);
			boolean isArrayItem = StringUtils.isNullOrEmpty(bareName);

			if (!pathState.isEmpty())
			{
				// A closing bracket that completes the capture writes the whole gathered value
				// once and resets the state for the next capture.
				if (bareName.equals("]"))
				{
					pathState.closeArray();
					if (pathState.isComplete())
					{
						writeEntry(pathState.getKey(), pathState.getValue());
						pathState.reset();
						pendingArray = false;
					}
				}
				else if (bareName.equals("}"))
				{
					pathState.closeObject();
					if (pathState.isComplete())
					{
						writeEntry(pathState.getKey(), pathState.getValue());
						pathState.reset();
					}
				}
				else if (isArrayItem || (tokenStack.getState() != 0 && tokenStack.getState() != 1))
				{
					// Array items within the depth limit get their index appended, are written
					// with the current value, and the builder is cleared for the next item.
					if ((pathState.depth() < 2) && (arrayBuilder.length() > 0))
					{
						if (isArrayItem)
						{
							int i = tokenStack.getIndex(tokenStack.size() - 1);
							if (isWithinDepth(i))
							{
								arrayBuilder.appendIndex(i);
								writeEntry(arrayBuilder.toString(), currentValue);
								arrayBuilder.clear();
							}
						}
						else
						{
							writeEntry(arrayBuilder.toString(), currentValue);
						}
					}
					// Values are added to the capture only while it is still open.
					if (!pathState.isComplete())
					{
						pathState.addValue(bareName, text.toString());
					}
				}
			}
			else
			{
				// Outside a capture, array items directly at the root path are written with their
				// index, and the path is cleared afterwards.
				if (isArrayItem)
				{
					if (currentPath.length() == writer.getRootPath().length())
					{
						int i = tokenStack.getIndex(tokenStack.size() - 1);
						if (isWithinDepth(i))
						{
							currentPath.appendIndex(i);
							writeEntry(currentPath.toString(), currentValue);
							currentPath.clear();
						}
					}
				}
			}
			// The builder survives array items but is cleared after any named element.
			if (!isArrayItem)
			{
				arrayBuilder.clear();
			}
			super.endElement(name);
		}
		catch (Exception e)
		{
			lastError = e;
		}
		finally
		{
			// Cleared in finally so text never carries into the next element, even after an error.
			text.setLength(0);
		}
	}

	@Override
	protected void onPathValue(String fullPath) throws DataProviderException
	{
		String path = currentPath.toString();

		// matchedValue takes the current value whenever no match is recorded yet and the path
		// matches a filter.
		if (!filterMatched && (filterPaths.size() > 0))
		{
			if (JsonPathBuilder.matchesAny(filterPaths, path))
			{
				matchedValue = currentValue;
			}
		}

		if (writer.isEnabled())
		{
			// Suppressed during a capture, so captured scalars appear only inside the aggregated
			// entry.
			if (pathState.isEmpty())
			{
				writer.write(path, currentValue);
			}
		}
	}

	/**
	 * Single exit for flattened entries; subclasses can override it to redirect output.
	 */
	protected void writeEntry(String key, String value) throws DataProviderException
	{
		writer.write(key, value);
	}

	private boolean isDepthLimited()
	{
		return (maxDepth != 0);
	}

	private boolean isWithinDepth(int depth)
	{
		return (maxDepth < 0 || depth < maxDepth);
	}

}
