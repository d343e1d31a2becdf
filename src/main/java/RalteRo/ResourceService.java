package RalteRo;

/**
 * A service over the resources of a storage source.
 */
public interface ResourceService {
}
