/*
 * Exercises ImageManager under Robolectric in four ways: registering a handler while
 * notifyHandlers is running, parcelling an ImageDesc, looking up the cached path of a descriptor
 * with an empty URL, and compressing a file that holds no image. The tests work on the singleton
 * from getInstance, so the first test removes both handlers it adds.
 */
package com.brinofen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {

    /**
     * One avatar descriptor with id 7, shared by the notification test and the parcel test.
     */
    private static final ImageManager.ImageDesc AVATAR = new ImageManager.ImageDesc(7, "7", ImageManager.ImageDesc.TYPE_AVATAR, "http://127.0.0.1/img/user.png");

    @Test
    public void aScreenThatRegistersWhileHandlersAreNotifiedBreaksNothing() {
        final ImageManager images = ImageManager.getInstance();
        final Handler opened = new Handler(Looper.getMainLooper());
        Handler notified = new Handler(Looper.getMainLooper()) {
            // Every Handler send ends in sendMessageAtTime, so this override runs addHandler at
            // the moment notifyHandlers delivers to this handler. The handler list therefore
            // changes while it is being walked. The test passes if no exception escapes.
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // A screen opens on the main thread while the pool thread is still notifying.
                images.addHandler(opened);
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        images.addHandler(notified);
        images.notifyHandlers(AVATAR);
        images.removeHandler(notified);
        images.removeHandler(opened);
    }

    @Test
    public void aDescriptorKeepsItsIdThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        AVATAR.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ImageManager.ImageDesc read = ImageManager.ImageDesc.CREATOR.createFromParcel(parcel);
        assertEquals(7, read.getId());
        // assertEquals goes through ImageDesc.equals, so every field it compares has to survive
        // the write and the read in the same order.
        assertEquals(AVATAR, read);
    }

    @Test
    public void aDescriptorWithoutUrlHasNoCachedFile() {
        // An empty URL gives nothing to look up, so no cached path is expected.
        assertNull(ImageManager.getExistingPath(new ImageManager.ImageDesc("7", ImageManager.ImageDesc.TYPE_AVATAR, "")));
    }

    @Test
    public void aPictureThatCannotBeCompressedIsKept() throws Exception {
        File picture = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write("not an image".getBytes("UTF-8"));
        out.close();
        // The file holds plain text, not image data, so compressFile returns null and the original
        // file must still be there afterwards.
        assertNull(ImageManager.compressFile(picture));
        assertTrue(picture.exists());
    }
}
