package photo.cutesexygirls;

/**
 * One image of the album listing: its ID and its file name on the album server.
 */
public class ImageItem {

    private String imageId;
    private String imagePath;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
