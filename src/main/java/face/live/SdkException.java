package face.live;

/**
 * The code constructor builds a message such as "sdk error 7".
 */
public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }

    public SdkException(int code) {
        super("sdk error " + code);
    }
}
