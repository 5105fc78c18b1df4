/*
 * Two crop choices for wide images, with no other state attached.
 */
package unnamed;

/**
 * Which side of an image LeftBottomCropImageView keeps when the image is wider than its frame.
 */
public enum CropOrientation {
    LEFT_CUT, RIGHT_CUT
}
