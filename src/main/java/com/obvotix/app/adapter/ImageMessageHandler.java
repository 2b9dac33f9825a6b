/*
 * For message 1, decodes the cached bytes for an ImageView's tag URL and sets them as its bitmap;
 * other codes are ignored.
 */
package com.obvotix.app.adapter;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageMessageHandler extends Handler {
  private BaseImageAdapter adapter;

  ImageMessageHandler(BaseImageAdapter adapterIn) {
    this.adapter = adapterIn;
  }

  public void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        ImageView imageView = (ImageView) message.obj;
        // The tag is read at delivery, so a re-tagged view shows its current URL's cached image.
        String url = (String) imageView.getTag();
        byte[] imageBytes = (byte[]) adapter.imageCache.get(url);

        if (imageBytes != null) {
          imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        } else {
          adapter.imageCache.remove(url);
        }

        break;
    }
  }
}
