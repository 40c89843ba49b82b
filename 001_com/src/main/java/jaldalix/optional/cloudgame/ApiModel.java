package jaldalix.optional.cloudgame;

/**
 * Marker of the SDK's API models.
 */
public interface ApiModel {
}
