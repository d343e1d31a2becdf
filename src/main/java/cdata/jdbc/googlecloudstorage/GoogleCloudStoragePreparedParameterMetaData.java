/*
 * Exposes prepared-statement parameter metadata through the standard interface by passing the
 * parameter list and its context straight to the shared abstract base.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.AbstractPreparedParameterMetaData;
import RalteRo.ParameterContext;
import RalteRo.ParameterInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

public class GoogleCloudStoragePreparedParameterMetaData extends AbstractPreparedParameterMetaData
	implements ParameterMetaData
{
  public GoogleCloudStoragePreparedParameterMetaData(List<ParameterInfo> parameters, 
      ParameterContext context) throws SQLException 
  {
    super(parameters, context);
  }
}
