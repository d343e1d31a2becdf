package RalteRo;

/**
 * A remote item, e.g. a bucket or a folder, with its name, container,
 * folder and display name.
 */
class RemoteItem 
{


	/** Value to use as the "Name" of the item */
	public String name;

	/** Value to use as the "Parent" of the item */
	public String container;
	
	/** Folder that holds the item **/
	public String folder;

	/** Value to use as the "display name" of the item */
	public String displayName;	
	
	public RemoteItem()
	{
		name = "";
		container = "";
		folder = "";
		displayName = "";
	}
	
	public RemoteItem(String name) {
		this.name = name;
		this.container = "";
		this.folder = "";
		// The display name defaults to the name.
		this.displayName = name;
	}

	public RemoteItem(String parent, String name, String folder, String displayName)
	{
		this.name = name;
		this.container = parent;
		this.folder = folder;
		this.displayName = displayName;
	}

	/**
	 * Folder "a/b" and name "c" give "a/b/c", folder "a/" gives "a/c", and an empty folder gives
	 * "c". A null folder throws.
	 */
	public String getFullPath()
	{
		String result = this.name;
		
		if (this.folder.length() > 0)
		{
			if (!this.folder.endsWith("/"))
			{
				result = "/" + result;
			}
		}
		
		return (this.folder + result);
	}

	/**
	 * Compared without case. A null term reaches the last comparison and throws
	 * NullPointerException.
	 */
	public boolean matches(String term)
	{
		return (this.displayName.equalsIgnoreCase(term))
				|| (this.name.equalsIgnoreCase(term)
						|| term.equalsIgnoreCase(this.getFullPath()));
	}
}
