/*
 * Classifies a file as an image by reading its first eight bytes and matching the standard JPEG,
 * GIF, PNG and BMP signatures; isImageFile then checks the detected MIME type against a fixed
 * list. Missing files, read errors and unknown headers all give a null type. The list does not
 * contain null, so such files count as not an image.
 */
package com.lannorix.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Detects the type of an image file from its header bytes.
 */
final class ImageTypeDetector {

    private static final List<String> IMAGE_MIME_TYPES = Arrays.asList(
            "image/bmp", "image/png", "image/gif", "image/jpg", "image/jpeg", "image/pjpeg"
    );

    /**
     * Opens the file only to sniff it, and closes the stream in finally, including when reading
     * fails.
     */
    private static String detectImageType(File source) {
        String imageType = null;
        if ((null != source) && source.exists()) {
            InputStream s = null;
            try {
                s = new FileInputStream(source);
                imageType = sniffMimeType(s);
            } catch (IOException e) {
                // do nothing
            } finally {
                if (null != s) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }
        }
        return imageType;
    }

    public static boolean isImageFile(File source) {
        return IMAGE_MIME_TYPES.contains(detectImageType(source));
    }

    private static String sniffMimeType(InputStream fis) {
        String mimeType = null;
        try {
            byte[] b = new byte[8];
            // A file shorter than eight bytes leaves the rest of the buffer zero, which fails the
            // longer signatures. A file of zero or one byte matches none of them.
            fis.read(b);
            boolean isJpeg = b[0] == (byte) 0xFF && b[1] == (byte) 0xD8;
            if (isJpeg) {
                mimeType = "image/jpeg";
            } else {
                // GIF accepts both the 87a and 89a variants through the check on the fifth byte.
                boolean isGif = b[0] == (byte) 'G' && b[1] == (byte) 'I' && b[2] == (byte) 'F' && b[3] == (byte) '8' &&
                        (b[4] == (byte) '7' || b[4] == (byte) '9') && b[5] == (byte) 'a';
                if (isGif) {
                    mimeType = "image/gif";
                } else {
                    boolean isPng = b[0] == (byte) 0x89 && b[1] == (byte) 'P' && b[2] == (byte) 'N' && b[3] == (byte) 'G' &&
                            b[4] == (byte) '\r' && b[5] == (byte) '\n' && b[6] == (byte) 0x1A && b[7] == (byte) '\n';
                    if (isPng) {
                        mimeType = "image/png";
                    } else {
                        boolean isBmp = b[0] == (byte) 'B' && b[1] == (byte) 'M';
                        if (isBmp) {
                            mimeType = "image/bmp";
                        }
                    }
                }
            }
        } catch (IOException e) {
            // do nothing
        }
        return mimeType;
    }

}
