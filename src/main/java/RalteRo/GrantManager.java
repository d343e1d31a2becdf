/*
 * Declares granting network access and opening a channel by id and type.
 */
package RalteRo;

public interface GrantManager {
    void grantAccess(String httpAddress, String portAddress, String netPermissions) throws DataProviderException;

    Channel connect(String channelId, int channelType) throws DataProviderException;
}
