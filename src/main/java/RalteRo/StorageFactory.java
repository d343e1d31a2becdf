/*
 * Builds storage connections from a SettingsMap through one lazily created shared instance.
 * createConnection accepts only source types in SUPPORTED_SOURCES, tries provider families in a
 * fixed order and takes the first whose source types include the requested one, then wraps that
 * provider in family-specific layers. Every result then gets the same outer chain of validation,
 * retry, logging and a proxy, plus a debug layer when debugging is on. The result is registered
 * with the callback before it is returned.
 */
package RalteRo;

public class StorageFactory
{
    /**
     * Gate checked before any family; a type must appear here and in some family's own list to be
     * served.
     */
    private static final StorageSourceType[] SUPPORTED_SOURCES = new StorageSourceType[] {
            StorageSourceType.AZURE_BLOB, 
            StorageSourceType.AMAZON_S3, 
            StorageSourceType.SHARE_POINT, 
            StorageSourceType.SHARE_POINT_REST, 
            StorageSourceType.GOOGLE_DRIVE, 
            StorageSourceType.BOX, 
            StorageSourceType.WASABI, 
            StorageSourceType.DROPBOX, 
            StorageSourceType.FTP, 
            StorageSourceType.FTPS, 
            StorageSourceType.SFTP, 
            StorageSourceType.HTTP, 
            StorageSourceType.HTTPS, 
            StorageSourceType.LOCAL_FILE, 
            StorageSourceType.ABFS, 
            StorageSourceType.ABFSS, 
            StorageSourceType.ADL, 
            StorageSourceType.CUSTOM_STREAM, 
            StorageSourceType.ONE_DRIVE, 
            StorageSourceType.GOOGLE_CLOUD_STORAGE,
            StorageSourceType.ORACLE_CLOUD_STORAGE,
            StorageSourceType.CUSTOM_S3_SERVICE,
            StorageSourceType.AZURE_FILE,
            StorageSourceType.IBM_OBJECT_STORAGE,
            StorageSourceType.WEBHDFS,
            StorageSourceType.WEBHDFSS
                                                  };
    /**
     * Volatile, so a thread that reads a non-null instance outside the lock sees a fully
     * constructed object.
     */
    private static volatile StorageFactory instance = null;
    private static final Object lock = new Object();

    private StorageFactory()
    {
        
    }

    public static StorageFactory getInstance()
    {
        // Double-checked: the first test avoids locking once the instance exists, and the second
        // stops two threads that both saw null from each creating one.
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new StorageFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Uses a Callback built from the same settings.
     */
    public StorageProvider createConnection(SettingsMap settings) throws DataProviderException
    {
        return this.createConnection(settings, new Callback(settings));
    }

    public StorageProvider createConnection(SettingsMap settings, Callback callback) throws DataProviderException
    {
        StorageProvider connection = null;
        StorageSourceType sourceType = settings.getSourceType();
        
        // Kept as the bare provider so the debug layer can reach it beneath all the wrapping.
        StorageProvider innermost = null;

        if (this.contains(SUPPORTED_SOURCES, sourceType))
        {
            // Order matters: if several families list a type, the earliest branch wins. Here
            // CachingProvider wraps BufferedProvider, which wraps the blob provider.
            if (this.contains(AzureBlobProvider.getSourceTypes(), sourceType))
            {
                innermost = new AzureBlobProvider(settings, callback);
                connection = new CachingProvider(new BufferedProvider(innermost, settings), settings);
            }
            else if (this.contains(AmazonS3Provider.getSourceTypes(), sourceType))
            {
                innermost = new AmazonS3Provider(settings, callback);
                // Five layers: Buffered around the S3 provider, then Stream, Caching,
                // MultipartUpload, and Synchronized outermost.
                connection = new SynchronizedProvider(new MultipartUploadProvider(new CachingProvider(new StreamProvider(new BufferedProvider(innermost, settings)), settings), settings));
            }
            else if (this.contains(SharePointProvider.getSourceTypes(), sourceType))
            {
                innermost = new SharePointProvider(settings, callback);
                connection = new ListingProvider(innermost, settings);
            }
            else if (this.contains(SharePointRestProvider.getSourceTypes(), sourceType))
            {
                innermost = new SharePointRestProvider(settings, callback);
                // Same shape as Google Drive: Buffered inside TokenRefresh, which also receives
                // the callback, inside Synchronized.
                connection = new SynchronizedProvider(new TokenRefreshProvider(new BufferedProvider(innermost, settings), callback, settings));
            }
            else if (this.contains(GoogleDriveProvider.getSourceTypes(), sourceType))
            {
                innermost = new GoogleDriveProvider(settings, callback);
                connection = new SynchronizedProvider(new TokenRefreshProvider(new BufferedProvider(innermost, settings), callback, settings));
            }
            else if (this.contains(FtpProvider.getSourceTypes(), sourceType))
            {
                // FTP and SFTP connections get no family layers, only the common outer chain.
                innermost = new FtpProvider(settings, callback);
                connection = innermost;
            }
            else if (this.contains(BoxProvider.getSourceTypes(), sourceType))
            {
                innermost = new BoxProvider(settings, callback);
                connection = new SynchronizedProvider(new BufferedProvider(innermost, settings));
            }
            else if (this.contains(WasabiProvider.getSourceTypes(), sourceType))
            {
                innermost = new WasabiProvider(settings, callback);
                connection = new BufferedProvider(innermost, settings);
            }
            else if (this.contains(CustomS3Provider.getSourceTypes(), sourceType))
            {
                innermost = new CustomS3Provider(settings, callback);
                connection = new ListingProvider(innermost, settings);
            }
            else if (this.contains(DropboxProvider.getSourceTypes(), sourceType))
            {
                innermost = new DropboxProvider(settings, callback);
                connection = new BufferedProvider(innermost, settings);
            }
            else if (this.contains(OneDriveProvider.getSourceTypes(), sourceType))
            {
                innermost = new OneDriveProvider(settings, callback);
                connection = new BufferedProvider(innermost, settings);
            }
            else if (this.contains(SftpProvider.getSourceTypes(), sourceType))
            {
                innermost = new SftpProvider(settings, callback);
                connection = innermost;
            }
            else if (this.contains(OracleCloudProvider.getSourceTypes(), sourceType))
            {
                innermost = new OracleCloudProvider(settings, callback);
                connection = new BufferedProvider(innermost, settings);
            }
            else if (this.contains(IbmObjectStorageProvider.getSourceTypes(), sourceType))
            {
                innermost = new IbmObjectStorageProvider(settings, callback);
                // Google Cloud Storage's chain, but with an extra false argument to
                // CachingProvider and a Synchronized layer outside it.
                connection = new SynchronizedProvider(new CachingProvider(new ListingProvider(new StreamProvider(innermost), settings), settings, false));
            }
            else if (this.contains(GoogleCloudStorageProvider.getSourceTypes(), sourceType))
            {
                innermost = new GoogleCloudStorageProvider(settings, callback);
                connection = new CachingProvider(new ListingProvider(new StreamProvider(innermost), settings), settings);
            }
            else if (this.contains(WebHdfsProvider.getSourceTypes(), sourceType))
            {
                innermost = new WebHdfsProvider(settings, callback);
                connection = new BufferedProvider(innermost, settings);
            }
            else if (this.contains(HttpProvider.getSourceTypes(), sourceType))
            {
                innermost = new HttpProvider(settings, callback);
                connection = new ListingProvider(new StreamProvider(innermost), settings);
            }
            else if (this.contains(AzureFileProvider.getSourceTypes(), sourceType))
            {
                innermost = new AzureFileProvider(settings, callback);
                connection = new BufferedProvider(innermost, settings);
            }

        }

        // Reached both for types absent from SUPPORTED_SOURCES and for listed types that no family
        // branch claims.
        if (connection == null)
        {
            throw new DataProviderException("500", "The selected storage source is not supported!");
        }
        
        // Common chain from the inside out: ValidatingProvider, RetryingProvider, LoggingProvider,
        // then ProviderProxy.wrap outermost.
        RetryingProvider retrying = new RetryingProvider(new ValidatingProvider(connection, settings, callback), settings, callback);

        connection = ProviderProxy.wrap(
             new LoggingProvider(retrying, settings, callback));
        
        // When on, the debug layer sits outside even the proxy and is also given the bare
        // provider.
        if(SettingsMap.debug)
            connection = new DebugProvider(connection, innermost);

        // The callback receives the outermost connection, the same object that is returned.
        callback.setConnection(connection);

        return connection;
    }

    private boolean contains(StorageSourceType[] types, StorageSourceType type)
    {
        // Compares by identity, which is exact for enum constants; a null type matches only a null
        // element.
        for (StorageSourceType it : types)
        {
            if (type == it)
                return true;
        }
        return false;
    }
}
