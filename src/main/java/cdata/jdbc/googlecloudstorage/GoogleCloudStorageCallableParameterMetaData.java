/*
 * Exposes parameter metadata for callable statements through the standard ParameterMetaData
 * interface by handing the parameter description straight to the shared abstract base, which does
 * all the work.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.AbstractParameterMetaData;
import RalteRo.CallableParameterInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

public class GoogleCloudStorageCallableParameterMetaData extends AbstractParameterMetaData 
  implements ParameterMetaData {
  
  public GoogleCloudStorageCallableParameterMetaData(CallableParameterInfo parameterInfo) 
    throws SQLException {
    super(parameterInfo);
  }
}
