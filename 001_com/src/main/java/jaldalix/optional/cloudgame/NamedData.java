package jaldalix.optional.cloudgame;

/**
 * Represents a data object with a name and binary data payload.
 */
public class NamedData {
    private String name;
    private byte[] data;

    /** Constructs a data object. */
    public NamedData(String name, byte[] data) {
        this.name = name;
        // The array is stored and returned without copying, so later changes to it show through
        // getData.
        this.data = data;
    }

    /** Returns the name of the data object. */
    public String getName() {
        return this.name;
    }

    /** Returns the binary data payload. */
    public byte[] getData() {
        return this.data;
    }
}
