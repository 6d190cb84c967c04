package photo.cutesexygirls;

import java.util.ArrayList;

/**
 * Holds the whole album listing, which the gallery collects and the slide screen pages through.
 */
public class ImageStore {

    private static ArrayList<ImageItem> images = new ArrayList<>();

    public static void setImages(ArrayList<ImageItem> images) {
        ImageStore.images = images;
    }

    public static ArrayList<ImageItem> getImages() {
        return images;
    }
}
