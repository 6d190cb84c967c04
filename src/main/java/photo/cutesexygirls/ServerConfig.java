package photo.cutesexygirls;

/**
 * Where the album server lives; the listing sits beside the pictures under album/.
 */
public class ServerConfig {

    public static String baseUrl = "http://images.example/android/demo";
}
