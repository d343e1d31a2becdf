/*
 * Maps an operation name to the handler that runs that procedure, building a new instance on every
 * call.
 */
package RalteRo;

/**
 * The handler of each procedure that runs googlecloudstorageadoExecuteOperation, by its
 * operationName.
 */
class ProcedureHandlers {
   static ProviderHandler create(String operationName) throws DataProviderException {
      // Matching ignores case, so "MoveObject" and "moveobject" both give a MoveObjectProcedure; a
      // null name becomes empty and so reaches the default.
      switch (StringUtils.defaultIfNull(operationName, "").toLowerCase()) {
         case "copyobject":
            return new CopyObjectProcedure();
         case "createbucket":
            return new CreateBucketProcedure();
         case "deleteobject":
            return new DeleteObjectProcedure();
         case "downloadobject":
            return new DownloadObjectProcedure();
         case "enableversioning":
            return new EnableVersioningProcedure();
         case "moveobject":
            return new MoveObjectProcedure();
         case "signurl":
            return new SignUrlProcedure();
         case "uploadobject":
            return new UploadObjectProcedure();
         default:
            // The message shows the name as the caller passed it, not lowercased.
            throw new DataProviderException("500", "The operation '" + operationName + "' is not known.");
      }
   }
}
