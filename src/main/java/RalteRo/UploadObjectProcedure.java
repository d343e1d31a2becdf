package RalteRo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class UploadObjectProcedure extends ProcedureBase implements ProviderHandler {
   private String folderPath;
   private String bucket;
   private int simpleUploadLimit;
   private String localFilePath;
   private boolean getSignedUrl;
   private String expiresIn;

   @Override
   public void execute(ProviderContext context) throws DataProviderException {
      this.initialize(context);
      // The permission is checked before any input is read, so a refused caller fails even when
      // inputs are missing.
      this.connection.checkPermission(this.item.getValue("ConstraintType"), "UploadObject");
      this.folderPath = this.inputs.get("FolderPath");
      this.bucket = this.inputs.get("Bucket");
      this.expiresIn = this.inputs.get("ExpiresIn");
      // GetSignedUrl defaults to false when missing.
      this.getSignedUrl = StringUtils.parseBoolean(this.inputs.get("GetSignedUrl"), false);
      if (StringUtils.isNullOrEmpty(this.bucket)) {
         throw ErrorFactory.create("500", "{0} is required for this operation.", new Object[]{"Bucket"});
      } else {
         String value;
         if (this.getSignedUrl) {
            // Only the presence of ExpiresIn is checked here. Its value goes unchanged to
            // SignedUrlBuilder later.
            if (StringUtils.isNullOrEmpty(this.expiresIn)) {
               throw ErrorFactory.create("500", "Expiration time needs to be set and can not be more than 7d and should be greater than 0.", new Object[0]);
            }

            String[] schemes = new String[]{"OAuthJWT", "Auto"};
            value = this.connection.getProperty("AuthScheme");
            // Signed URLs need AuthScheme OAuthJWT or Auto and also a non-empty OAuthJWTCert. If
            // either is missing, the call fails.
            if (!StringUtils.contains(schemes, value, true) || StringUtils.isNullOrEmpty(this.connection.getProperty("OAuthJWTCert"))) {
               throw ErrorFactory.create("500", "'{0}' is supported only when the OAuthScheme is set to '{1}'.", new Object[]{"GetSignedURL", "OAuthJWT"});
            }
         }

         // The chunk size defaults to 5242880 bytes and is raised to at least 262144. For example,
         // a setting of 100000 becomes 262144.
         this.simpleUploadLimit = this.connection.getIntProperty("SimpleUploadLimit", 5242880);
         if (this.simpleUploadLimit < 262144) {
            this.simpleUploadLimit = 262144;
         }

         // A content stream on the item takes priority over local files and needs no diskio
         // permission.
         InputStream stream = (InputStream)this.item.getObject("stream:contentstream");
         if (stream != null) {
            value = this.item.getValue("ObjectName");
            if (StringUtils.isNullOrEmpty(value)) {
               throw ErrorFactory.create("500", "{0} is required for this operation.", new Object[]{"ObjectName"});
            }

            if (!StringUtils.isNullOrEmpty(this.folderPath)) {
               // FolderPath "docs" or "docs/" with ObjectName "a.txt" both give "docs/a.txt". The
               // stream is passed with closeStream false, so it is not closed here.
               value = this.folderPath + (this.folderPath.endsWith("/") ? "" : "/") + value;
            }

            this.uploadStream(value, this.inputs.get("ContentType"), stream, false);
         } else {
            // Local paths also need diskio permission.
            this.connection.checkPermission("diskio", "UploadObject");
            // When ObjectInformationAggregate is set, each row overwrites localFilePath, so the
            // LocalFilePath input is only a starting value.
            value = this.item.getValue("ObjectInformationAggregate");
            this.localFilePath = this.inputs.get("LocalFilePath");
            if (!StringUtils.isNullOrEmpty(value)) {
               AggregateReader reader;
               try {
                  AggregateInput input = new AggregateInput(value);
                  reader = this.connection.getAggregateParser().parse(input);
               } catch (Exception e) {
                  throw new WrappedException(e);
               }

               // An aggregate with no rows uploads nothing and commits no output row.
               if (reader.getRowCount() > 0) {
                  int pathIndex = reader.getColumnIndex("localfilepath");
                  int contentTypeIndex = reader.getColumnIndex("contenttype");

                  while(reader.next()) {
                     // Each row must have a local path. A row without one stops the loop, after
                     // earlier rows have already been uploaded.
                     if (!reader.hasValue(reader.getColumnIndex("localfilepath"))) {
                        throw ErrorFactory.create("500", "{0} is required for this operation.", new Object[]{"LocalFolderPath"});
                     }

                     // A row without a contenttype passes null, so no content type is set for that
                     // file.
                     value = reader.hasValue(contentTypeIndex) ? reader.getString(contentTypeIndex) : null;
                     // The row's own path is the base that wildcard matches are named from.
                     this.localFilePath = reader.getString(pathIndex);
                     this.uploadPath(this.localFilePath, value);
                  }
               }
            } else {
               if (StringUtils.isNullOrEmpty(this.localFilePath)) {
                  throw ErrorFactory.create("500", "{0} is required for this operation.", new Object[]{"LocalFilePath"});
               }

               this.uploadPath(this.localFilePath, this.inputs.get("ContentType"));
            }
         }

      }
   }

   // Uploads a single file, or every matching file below a wildcard path.
   private void uploadPath(String path, String contentType) throws DataProviderException {
      try {
         if (new File(path).isDirectory()) {
            // A folder is uploaded as <folder>/* is, its files named relative to the folder.
            path = path + File.separator + "*";
            this.localFilePath = path;
         }
         // Subfolders are handled before files, each through a recursive call that treats it as a
         // folder. Matched files are uploaded with no content type, even when one was given.
         if (StringUtils.hasWildcard(path)) {
            String noContentType = null;
            for (String directory : StringUtils.listDirectories(path, "*")) {
               this.uploadPath(directory, noContentType);
            }

            for (String file : StringUtils.listFiles(path, "*")) {
               this.uploadLocalFile(file, false, noContentType);
            }
         } else {
            // A path without a wildcard is uploaded as a single file, named by its file name only.
            this.uploadLocalFile(path, true, contentType);
         }

      } catch (IOException e) {
         throw new WrappedException(e);
      }
   }

   private void uploadLocalFile(String path, boolean singleFile, String contentType) throws DataProviderException, IOException {
      String objectName;
      // The base directory of localFilePath is removed from the path, backslashes become slashes
      // and one leading slash is dropped. For example, with base /data, /data/sub/a.txt becomes
      // sub/a.txt.
      if (!singleFile && StringUtils.isNullOrEmpty(this.folderPath)) {
         // Keep the path relative to the local base directory.
         objectName = StringUtils.replace(path, StringUtils.getDirectory(this.localFilePath), "");
         objectName = StringUtils.replace(objectName, "\\", "/");
         if (StringUtils.startsWith(objectName, "/", true)) {
            objectName = objectName.substring(1);
         }
      } else {
         // For a single file, or whenever FolderPath is set, only the file name is kept and the
         // subfolder structure is dropped.
         objectName = StringUtils.getFileName(path);
      }

      if (!StringUtils.isNullOrEmpty(this.folderPath)) {
         objectName = this.folderPath + (this.folderPath.endsWith("/") ? "" : "/") + objectName;
      }

      FileInputStream stream;
      try {
         stream = new FileInputStream(path);
      } catch (FileNotFoundException e) {
         // The detail of the FileNotFoundException is replaced by a general message.
         throw ErrorFactory.create("500", "Error reading the file for upload.", new Object[0]);
      }

      // closeStream true makes uploadStream close the file it was given once the upload ends.
      this.uploadStream(objectName, contentType, stream, true);
   }

   private void uploadStream(String objectPath, String contentType, InputStream stream, boolean closeStream) throws DataProviderException {
      try {
         String uri = "gs://" + this.bucket + "/" + objectPath;
         SettingsMap target = new SettingsMap(this.item, this.inputs, uri);
         // The chunk size fixed in execute is passed on as ChunkSizeB.
         target.set("ChunkSizeB", StringUtils.valueOf(this.simpleUploadLimit));
         StorageProvider client = StorageFactory.getInstance().createConnection(target);
         // The output uses only the last path segment; the signed URL names the full object path.
         String objectName = StringUtils.getFileName(target.getPath());
         FileEntryImpl entry = new FileEntryImpl(target.getBucket(), target.getPath(), objectName, true);
         if (!StringUtils.isNullOrEmpty(contentType)) {
            entry.setAttribute("contentType", contentType, false);
         }

         client.upload(entry, stream);
         // Each uploaded object commits its own output row, so a folder upload yields one row per
         // file.
         this.item.setOutput("success", "true");
         this.item.setOutput("object", objectName);
         if (this.getSignedUrl) {
            SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
            urlBuilder.setExpiresIn(this.expiresIn);
            urlBuilder.build(this.item, "get", this.bucket, objectPath, "", new Hashtable());
            this.item.setOutput("SignedURL", urlBuilder.getSignedUrl());
         }

         this.item.commitRow();
      } catch (Exception e) {
         // A DataProviderException passes through unchanged, and any other exception is wrapped.
         if (e instanceof DataProviderException) {
            throw (DataProviderException)e;
         }

         throw new WrappedException(e);
      } finally {
         // Close errors are ignored so they cannot replace the upload's result or its exception.
         if (closeStream) {
            try {
               stream.close();
            } catch (Exception ignored) {
            }
         }

      }

   }

   @Override
   public String getName() {
      return "";
   }
}
