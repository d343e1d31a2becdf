/*
 * Rebuilds data sources from naming References written by
 * GoogleCloudStorageDataSource.getReference. It reads the class and _url addresses, refuses a
 * missing or empty value with an SQLException, and returns a plain or a pooled data source
 * depending on the class name that was recorded.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.ExceptionUtils;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 *
 * @see javax.sql.DataSource
 *
 */

public class GoogleCloudStorageDataSourceObjectFactory implements ObjectFactory {

    public static final String DATA_SOURCE = GoogleCloudStorageDataSource.class.getName();
    public static final String POOLED_DATA_SOURCE = GoogleCloudStorageConnectionPoolDataSource.class.getName();

    @Override
    public Object getObjectInstance(Object obj, Name name,
            Context nameCtx, Hashtable environment) throws Exception {

        Reference reference = (Reference) obj;
        // The incoming object must be a Reference. The class address is looked up with the same
        // constant that getReference used to write it.
        RefAddr className = reference.get(GoogleCloudStorageDataSource.REF_NAME_CLASS);

        if (null == className) {
            throw ExceptionUtils.newSqlException("Invalid class name of the DataSource Reference.");
        }

        if ((null == className.getContent())) {
            throw ExceptionUtils.newSqlException("Invalid class name of the DataSource Reference.");
        }

        RefAddr urlAddr = reference.get(GoogleCloudStorageDataSource.REF_NAME_URL);

        if (null == urlAddr) {
            throw ExceptionUtils.newSqlException("Invalid url connection string of DataSource Reference.");
        }

        // The URL must be present and non-empty, while the class name only has to be non-null at
        // this point.
        if ((null == urlAddr.getContent()) || ((String) urlAddr.getContent()).length() == 0) {
            throw ExceptionUtils.newSqlException("Invalid url connection string of DataSource Reference.");
        }

        String recordedClassName = (String) className.getContent();
        // Matching uses the exact fully qualified name. A reference recorded by
        // GoogleCloudStorageConnectionPoolDataSource yields a pooled source, one recorded by
        // GoogleCloudStorageDataSource yields a plain one, and any other name, including a
        // subclass name, falls through to the error below.
        if (DATA_SOURCE.equals(recordedClassName)) {
            return new GoogleCloudStorageDataSource((String) urlAddr.getContent());
        } else if (POOLED_DATA_SOURCE.equals(recordedClassName)) {
            return new GoogleCloudStorageConnectionPoolDataSource((String) urlAddr.getContent());
        }

        throw ExceptionUtils.newSqlException("Invalid GoogleCloudStorageDataSource Reference.");
    }
}
